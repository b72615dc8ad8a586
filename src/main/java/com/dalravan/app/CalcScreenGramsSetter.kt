/*
 * Callback that stores each edited grams string into its MutableState, replacing earlier text.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableState

internal class CalcScreenGramsSetter(private val grams: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { grams.value = it }
}

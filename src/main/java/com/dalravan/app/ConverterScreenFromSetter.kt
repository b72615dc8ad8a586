/*
 * Callback that stores the chosen source currency key into the from state.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableState

internal class ConverterScreenFromSetter(private val from: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { from.value = it }
}

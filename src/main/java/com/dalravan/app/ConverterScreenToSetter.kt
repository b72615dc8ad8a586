/*
 * Callback that stores the chosen target currency key into the to state.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableState

internal class ConverterScreenToSetter(private val to: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { to.value = it }
}

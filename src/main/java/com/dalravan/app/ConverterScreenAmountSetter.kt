/*
 * Callback that writes each edited amount string into the converter's amt state.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableState

internal class ConverterScreenAmountSetter(private val amt: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { amt.value = it }
}

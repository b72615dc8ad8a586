/*
 * Swaps from and to; the temporary x keeps the old from before it is overwritten.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableState

internal class ConverterScreenSwapAction(private val from: MutableState<String>, private val to: MutableState<String>) : () -> Unit {
    override fun invoke() { val x = from.value; from.value = to.value; to.value = x }
}

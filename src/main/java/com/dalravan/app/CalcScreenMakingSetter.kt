/*
 * Setter callback that copies each new making-charge string into the shared making state.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableState

internal class CalcScreenMakingSetter(private val making: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { making.value = it }
}

/*
 * Function object that writes each text edit into the shared extra state.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableState

internal class CalcScreenExtraSetter(private val extra: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { extra.value = it }
}

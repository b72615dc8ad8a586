/*
 * Invoking this sets the shared open state to true, showing the picker.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableState

internal class OpenCurrencyPicker(
    private val open: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        open.value = true
    }
}

/*
 * Invoking this sets the shared open state to false, closing the picker.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableState

internal class CloseCurrencyPicker(
    private val open: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        open.value = false
    }
}

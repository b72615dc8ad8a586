package com.dalravan.app

import androidx.compose.runtime.MutableState

internal class CloseCurrencyPicker(
    private val openDelegate: MutableState<Boolean>,
) : () -> Unit {

    /**
     * Always sets false, so calling it while already closed changes nothing.
     */
    override fun invoke() {
        openDelegate.value = false
    }
}

package com.dalravan.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SelectCurrencyAction(
    private val i: Int,
    private val curDelegate: MutableIntState,
    private val openDelegate: MutableState<Boolean>,
) : () -> Unit {

    /**
     * Stores i as the selection and then closes the picker, so picking a row also dismisses it.
     */
    override fun invoke() {
        curDelegate.intValue = i
        openDelegate.value = false
    }
}

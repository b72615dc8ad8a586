package com.dalravan.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SelectCurrencyAction(
    private val index: Int,
    private val cur: MutableIntState,
    private val open: MutableState<Boolean>,
) : () -> Unit {

    /**
     * Stores index as the selection and then closes the picker, so picking a row also dismisses it.
     */
    override fun invoke() {
        cur.intValue = index
        open.value = false
    }
}

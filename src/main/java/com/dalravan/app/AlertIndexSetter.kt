package com.dalravan.app

import androidx.compose.runtime.MutableIntState

/** Selects the alert asset by index. */
internal class AlertIndexSetter(private val state: MutableIntState) : (Int) -> Unit {
    /**
     * The index is passed on unchanged; no range check happens here.
     */
    override fun invoke(index: Int) {
        AlertsScreenLambdas.setSelectedIndex(state, index)
    }
}

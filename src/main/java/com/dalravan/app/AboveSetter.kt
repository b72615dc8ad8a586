package com.dalravan.app

import androidx.compose.runtime.MutableState

/** Selects the above/below direction: index 0 = above, otherwise below. */
internal class AboveSetter(private val state: MutableState<Boolean>) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Index 0 means above; any other index, including negatives, means below.
        AlertsScreenLambdas.setAbove(state, index == 0)
    }
}

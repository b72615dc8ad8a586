package com.dalravan.app

import androidx.compose.runtime.MutableState

/** Updates the target-level text as the user types. */
internal class LevelSetter(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        // The raw typed text is passed on unparsed, even when empty or partial.
        AlertsScreenLambdas.setLevel(state, value)
    }
}

/*
 * Flips the shared all flag each time it is invoked.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableState

internal class ToggleAllAction(
    private val all: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        all.value = !all.value
    }
}

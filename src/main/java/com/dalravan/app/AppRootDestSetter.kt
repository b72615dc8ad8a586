/*
 * Callback that writes each received value into the shared destination int state.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableIntState

private class AppRootDestSetter(
    private val dest: MutableIntState,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        dest.intValue = value
    }
}

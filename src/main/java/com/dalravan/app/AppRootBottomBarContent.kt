/*
 * Composable bottom-bar content that shows the current destination from a shared int state and
 * writes picks back into it.
 */
package com.dalravan.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

internal class AppRootBottomBarContent(
    private val dest: MutableIntState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // remember keeps one onPick lambda across recompositions.
        BottomBar(cur = dest.intValue, onPick = remember { { value: Int -> dest.intValue = value } })
    }
}

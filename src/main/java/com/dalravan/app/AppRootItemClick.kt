/*
 * Handles a nav drawer item click by storing that item's target in the shared destination state,
 * then closing the drawer.
 */
package com.dalravan.app

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AppRootItemClick(
    private val target: Int,
    private val scope: CoroutineScope,
    private val dest: MutableIntState,
    private val drawer: DrawerState
) : () -> Unit {
    override fun invoke() {
        dest.intValue = target
        // close() suspends, so it must run in a coroutine scope.
        scope.launch { closeAppRootDrawer(drawer) }
    }
}

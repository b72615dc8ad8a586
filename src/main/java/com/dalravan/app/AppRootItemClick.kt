package com.dalravan.app

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AppRootItemClick(
    private val i: Int,
    private val scope: CoroutineScope,
    private val dest: MutableIntState,
    private val drawer: DrawerState
) : Function0<Unit> {
    override fun invoke() {
        // Set first, so the chosen screen shows while the drawer closes.
        dest.intValue = i
        // Launched because close suspends and invoke cannot.
        scope.launch { closeAppRootDrawer(drawer) }
    }
}

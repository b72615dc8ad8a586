/*
 * Composable top-bar content that renders TopBrand with the view model and opens the drawer from
 * its menu callback.
 */
package com.dalravan.app

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AppRootTopBarContent(
    private val vm: AppVm,
    private val scope: CoroutineScope,
    private val drawer: DrawerState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // drawer.open() suspends, so it is launched in the supplied scope.
        TopBrand(vm, onMenu = { scope.launch { drawer.open() } })
    }
}

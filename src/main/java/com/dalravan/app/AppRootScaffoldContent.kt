/*
 * Lays out the Scaffold with the top bar, the bottom bar and a box that shows one screen chosen by
 * dest. The when reads dest.intValue, so any write to dest, from the bottom bar or from the home
 * links, recomposes the box with the new screen. defCur is read here and only seeds the banks
 * screen. The settings branch writes defCur both to memory and to SharedPreferences.
 */
package com.dalravan.app

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

/**
 * Root screen host: dest picks the screen shown below, defCur holds the default currency index
 * shared by the currency and settings screens.
 */
internal class AppRootScaffoldContent(
    private val vm: AppVm,
    private val scope: CoroutineScope,
    private val drawer: DrawerState,
    private val dest: MutableIntState,
    private val defCur: MutableIntState,
    private val sp: SharedPreferences,
) {
    @Composable
    operator fun invoke() {
        // pad carries the bars' sizes; applying it keeps screen content from sliding under the top
        // and bottom bars.
        Scaffold(
            topBar = { AppRootTopBarContent(vm, scope, drawer)() },
            bottomBar = { AppRootBottomBarContent(dest)() },
            containerColor = bg,
        ) { pad ->
            Box(
                modifier = Modifier
                    .padding(pad)
                    .fillMaxSize()
            ) {
                // Screen for the selected destination; any unlisted value shows the settings
                when (dest.intValue) {
                    // Only the home gets onOpen, and its presence is what makes CurrenciesScreen
                    // draw the home summary instead of the bank list.
                    0 -> {
                        // remember keeps one callback across recompositions; it lets the screen
                        // switch destination by writing dest.
                        val onOpen: (Int) -> Unit = remember { { dest.intValue = it } }
                        CurrenciesScreen(vm, defCur.intValue, onOpen)
                    }
                    // defCur is only the starting value for the screen's own remembered currency.
                    // A settings change shows the next time this screen enters composition.
                    1 -> CurrenciesScreen(vm, defCur.intValue)
                    // The Boolean chooses gold (true) or silver (false) in the same MetalScreen.
                    2 -> MetalScreen(vm, true)
                    3 -> MetalScreen(vm, false)
                    5 -> ConverterScreen(vm)
                    6 -> CalcScreen(vm)
                    7 -> ZakatGoldScreen(vm)
                    8 -> AlertsScreen(vm)
                    else -> SettingsScreen(defCur.intValue) {
                        // Value 4, for example, falls into this branch, as does any other unlisted
                        // number.
                        defCur.intValue = it
                        // Memory state updates first, then the index is persisted under "defCur";
                        // apply() writes asynchronously.
                        sp.edit().putInt("defCur", it).apply()
                    }
                }
            }
        }
    }
}

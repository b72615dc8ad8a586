/*
 * Karat-selection callback that passes the chosen index to setKarat on the shared state.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableIntState

private class ZakatGoldKaratChange(val k: MutableIntState) : (Int) -> Unit {
    override fun invoke(it: Int) {
        ZakatGoldScreenLambdas.setKarat(k, it)
    }

}

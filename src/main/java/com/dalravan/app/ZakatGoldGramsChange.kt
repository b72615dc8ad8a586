/*
 * Grams-field change callback that forwards each new input string to setGrams along with the held
 * state.
 */
package com.dalravan.app

import androidx.compose.runtime.MutableState

private class ZakatGoldGramsChange(val grams: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        ZakatGoldScreenLambdas.setGrams(grams, it)
    }

}

/*
 * Renders a currency triple as its second element, a middle dot, then its first; the third is
 * unused.
 */
package com.dalravan.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CurrencyRowText(
    private val currency: Triple<String, String, String>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text("${currency.second} · ${currency.first}")
    }
}

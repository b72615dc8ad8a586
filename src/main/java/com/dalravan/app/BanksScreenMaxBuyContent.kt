/*
 * Shows the top buy rate in a Compose column: a muted label, a large green formatted figure, then
 * the banks quoting that rate.
 */
package com.dalravan.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class BanksScreenMaxBuyContent(private val maxBuy: Double, private val list: List<Bank>) {
    @Composable
    operator fun ColumnScope.invoke() {
        Text("أفضل سعر لو هتبيع", color = muted, fontSize = 11.5.sp)
        Text(fmt(maxBuy), color = green, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
        // Exact Double equality picks the matching banks; only the first two names appear, and no
        // match gives empty text.
        Text(list.filter { it.buy == maxBuy }.take(2).joinToString("، ") { it.name }, color = navy, fontSize = 11.5.sp)
    }
}

/*
 * Shows the gold or silver screen. For each unit it shows sell and buy prices, tagged as an
 * estimate when Rates says the unit is not local. Below come the update time, the world ounce
 * price and, when history exists, a chart of the global and local series. GOLD_UNITS and
 * SILVER_UNITS give the unit keys Rates is queried with, and other screens reuse them.
 */
package com.dalravan.app

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONArray

/** Gold units (karats and the gold pound) and silver fineness per thousand, as Rates reads them. */
val GOLD_UNITS = listOf("24" to "عيار 24", "21" to "عيار 21", "18" to "عيار 18", "pound" to "الجنيه الذهب")
val SILVER_UNITS = listOf("999" to "فضة 999", "925" to "فضة 925", "800" to "فضة 800")

/**
 * A null array gives an empty range, so a!! is reached only when a is non-null. Any entry that is
 * not a number makes getDouble throw.
 */
private fun series(a: JSONArray?) = (0 until (a?.length() ?: 0)).map { a!!.getDouble(it) }

/** Gold (gold = true) or silver prices: local where the data has them, else marked estimates. */
@Composable
fun MetalScreen(vm: AppVm, gold: Boolean) = Pull(vm) {
    val r = vm.rates
    SectionTitle(if (gold) "أسعار الذهب" else "أسعار الفضة", "سعر الجرام بالجنيه المصري، بيع وشراء")
    if (r == null) {
        Text("ننتظر الأسعار من السيرفر…", color = muted)
        return@Pull
    }
    Card2 {
        (if (gold) GOLD_UNITS else SILVER_UNITS).forEach { (u, label) ->
            KeyValLine(label + if (r.isLocal(u)) "" else " (تقديري)") {
                Column {
                    Text("بيع ${fmt(r.sell(u))}", color = green, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Text("شراء ${fmt(r.buy(u))}", color = navy, fontSize = 13.sp)
                }
            }
        }
        // A null time shows a dash; gold and silver each have their own timestamp and ounce price.
        Text("التحديث: ${(if (gold) r.goldTime else r.silverTime) ?: "—"}", color = muted, fontSize = 11.5.sp)
        Text("الأونصة عالميًا: ${fmt(if (gold) r.ozUsd else r.xagUsd)} دولار", color = muted, fontSize = 11.5.sp)
    }
    val hist = if (gold) vm.goldHist else vm.silverHist
    val global = series(hist?.optJSONArray("global"))
    val local = series(hist?.optJSONArray("local"))
    // The chart needs at least two global points. The local series may be empty and is still
    // included in the scale.
    if (global.size > 1) Card2 {
        SubTitle("آخر ${global.size} يوم")
        // min and max cover both series so they share one vertical scale. The fourth argument is a
        // tenth of the span: for 3000..3200 it is 20.
        val min = (global + local).min()
        val max = (global + local).max()
        Canvas(Modifier.fillMaxWidth().height(140.dp), HistoryCardCanvas(global, local, min, (max - min) * 0.1, max))
    }
    // Only the gold screen offers an image share.
    if (gold) ShareImgButton { imgGold(it, r) }
}

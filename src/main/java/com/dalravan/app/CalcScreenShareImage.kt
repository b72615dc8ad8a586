/*
 * Builds a shareable result bitmap for the gold or silver purchase calculator. The computed
 * figures are captured at construction, but the karat index and the typed texts are read from the
 * Compose states only when invoke runs. The rows, title and formatted total are handed to
 * imgResult, which renders the image.
 */
package com.dalravan.app

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class CalcScreenShareImage(
    private val r: Rates,
    private val units: List<Pair<String, String>>,
    private val x: Double,
    private val u: String,
    private val unit: Double,
    private val value: Double,
    private val mk: Double,
    private val ex: Double,
    private val total: Double,
    private val metal: MutableIntState,
    private val k: MutableIntState,
    private val grams: MutableState<String>,
    private val making: MutableState<String>,
    private val extra: MutableState<String>,
) : (Context) -> Bitmap {
    override fun invoke(ctx: Context): Bitmap {
        // listOfNotNull drops the percent-input row when x <= 0, and the breakdown row is appended
        // only when x > 0, so x = 5 yields 8 rows and x = 0 yields 6. k.intValue must be a valid
        // index into units.
        val rows: List<Pair<String, String>> = listOfNotNull(
            "العيار" to units[k.intValue].second,
            "الوزن" to grams.value.trim(),
            "المصنعية" to making.value.trim(),
            if (x > 0) "إضافة على المصنعية (٪)" to extra.value.trim() else null,
            "سعر البيع ${if (u == "pound") "للجنيه" else "للجرام"}" to "${fmt(unit)} جنيه",
            "قيمة ${if (metal.intValue == 0) "الذهب" else "الفضة"}" to "${fmt(value)} جنيه",
            "المصنعية (إجمالي)" to "${fmt(mk)} جنيه",
        ) + (if (x > 0) listOf("إضافة ${x}٪ على المصنعية" to "${fmt(ex)} جنيه") else emptyList())
        // metal 0 selects the gold title and any other value selects silver, matching the value
        // row above.
        return imgResult(
            ctx, r,
            if (metal.intValue == 0) "حاسبة شراء الذهب" else "حاسبة شراء الفضة",
            rows, fmt(total), "جنيه مصري", "الإجمالي المتوقع",
        )
    }
}

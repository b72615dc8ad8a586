/*
 * Builds a shareable result image for the gold zakat calculator from amounts the screen has
 * already computed.
 */
package com.dalravan.app

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class ZakatGoldShareImage(
    val eq21: Double,
    val karats: List<Pair<Int, String>>,
    val reached: Boolean,
    val r: Rates?,
    val k: MutableIntState,
    val grams: MutableState<String>
) : (Context) -> Bitmap {
    override fun invoke(c: Context): Bitmap {
        // Zakat is 2.5% of the 21-karat equivalent, so 100 g gives 2.5 g.
        val zakatGrams = eq21 * 0.025
        // listOfNotNull drops the zakat row when the nisab isn't reached. It also drops the value
        // row unless the nisab is reached and rates exist. The karat index must be within range
        // for karats.
        val rows = listOfNotNull(
            "العيار" to karats[ZakatGoldScreenLambdas.readKarat(k)].second,
            "وزن الذهب" to ZakatGoldScreenLambdas
                .readGrams(grams)
                .trim() + " جم",
            "يعادل بعيار 21" to fmt(eq21) + " جم",
            "النصاب (عيار 21)" to fmt(NISAB_G21, 0) + " جم",
            if (reached) "الزكاة 2.5٪" to fmt(zakatGrams, 3) + " جم عيار 21"
            else null,
            if (reached && r != null) "قيمتها بسعر اليوم تقريبًا" to fmt(
                zakatGrams * r.sell("21")
            ) + " جنيه"
            else null
        )
        // The footer shows the shortfall as NISAB_G21 minus eq21 when the nisab isn't reached.
        return imgResult(
            c, r,
            "حاسبة نصاب الذهب",
            rows, null, null, if (reached) "بلغ ذهبك النصاب. تجب الزكاة إذا مرّ عام هجري كامل."
            else "لم يبلغ النصاب. ينقصك ${fmt(NISAB_G21 - eq21)} جم عيار 21"
        )
    }

}

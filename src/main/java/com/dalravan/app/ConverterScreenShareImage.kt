/*
 * Renders the converter result as a shareable bitmap via imgResult, using values computed before
 * construction.
 */
package com.dalravan.app

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

internal class ConverterScreenShareImage(
    private val r: Rates,
    private val fromN: String,
    private val toN: String,
    private val rate: Double,
    private val resTxt: String,
    private val v: Double,
    private val amt: MutableState<String>,
) : (Context) -> Bitmap {
    /**
     * The amount row shows the trimmed raw input text, while the subtitle uses the parsed v
     * through fmt; the rate row uses 4 decimals.
     */
    override fun invoke(ctx: Context): Bitmap = imgResult(
        ctx, r,
        "محوّل العملات والذهب",
        listOf(
            "المبلغ" to amt.value.trim(),
            "من" to fromN,
            "إلى" to toN,
            "السعر المستخدم اليوم" to "1 $fromN = ${fmt(rate, 4)} $toN",
        ),
        resTxt,
        "${fmt(v)} $fromN = $resTxt $toN",
        "النتيجة بالسعر المتوسط العالمي",
    )
}

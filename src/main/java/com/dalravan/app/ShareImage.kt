/*
 * Renders shareable PNG images of Egyptian currency, gold, bank and calculation prices, then hands
 * them to the system share sheet. imgPrices, imgGold and imgBanks turn Rates or Bank data into
 * label/value rows and pass them to drawImage, which sizes a 1080-wide bitmap from the row count
 * and draws the background, header, rows and footer. imgResult draws a similar layout itself for a
 * key/value result with an optional large figure. All text is drawn through the Canvas.text
 * extension, which aligns one laid-out line against an anchor x and returns its width. shareBitmap
 * writes the image to a cache file and shares it through FileProvider, and ShareImgButton runs a
 * builder and then shareBitmap on each click.
 */
package com.dalravan.app

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private const val W = 1080
private const val GAMBER = 0xFFFFB25C.toInt()
private const val GPALE = 0xFFBCD0FF.toInt()
private const val GWHITE = 0xFFFFFFFF.toInt()

private fun updatedText(r: Rates?): String {
    // fetchedAt is parsed as an ISO-8601 instant; if it is null, blank or unparseable, the current
    // time is used instead, so the label is never missing but may show the time of drawing.
    val ms = try { if (r?.fetchedAt.isNullOrBlank()) System.currentTimeMillis() else Instant.parse(r!!.fetchedAt).toEpochMilli() } catch (e: Exception) { System.currentTimeMillis() }
    // Always formatted in Cairo time with the Arabic (Egypt) locale, whatever the device's zone
    // is.
    val f = SimpleDateFormat("d MMMM yyyy h:mm a", Locale("ar", "EG")).apply { timeZone = TimeZone.getTimeZone("Africa/Cairo") }
    return "آخر تحديث: ${f.format(Date(ms))}"
}

/**
 * base is the baseline y. align 1 puts the right edge at x, 0 centres on x, and any other value
 * puts the left edge at x. The returned width lets callers chain pieces horizontally.
 */
private fun Canvas.text(s: String, x: Float, base: Float, size: Float, color: Int, tf: Typeface, align: Int, rtl: Boolean = true): Float {
    val p = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = size; this.color = color; typeface = tf }
    val l = StaticLayout.Builder.obtain(s, 0, s.length, p, 4000)
        .setTextDirection(if (rtl) TextDirectionHeuristics.RTL else TextDirectionHeuristics.LTR)
        .setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(false).build()
    // With RTL direction and ALIGN_NORMAL, the line sits at the right of the wide layout, so
    // getLineLeft is not zero; the translate below subtracts it to move the visible left edge to
    // `left`.
    val ww = l.getLineRight(0) - l.getLineLeft(0)
    // Example: align 1, x = 1010, width 300 gives left = 710; align 0 with the same values gives
    // 860.
    val left = when (align) { 1 -> x - ww; 0 -> x - ww / 2; else -> x }
    // save/restore undo the translate so later draws on this canvas use the original coordinates.
    save(); translate(left - l.getLineLeft(0), base - l.getLineBaseline(0)); l.draw(this); restore()
    return ww.toFloat()
}

/**
 * Uses the same size and typeface as text(), so the shrink-to-fit loops predict the drawn width.
 */
private fun measure(s: String, size: Float, tf: Typeface): Float {
    val p = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = size; typeface = tf }
    return p.measureText(s)
}

/**
 * Height grows with the row count. Worked: BANKS with 6 rows gives disclaimerY = 420 + 6 × 116 −
 * 12 + 124 = 1228, footerY = 1182 and totalH = 1272.
 */
private fun drawImage(ctx: Context, kind: ImgKind, title: String, updated: String, sub: String?, rows: List<ImgRow>, disclaimer: String): Bitmap {
    val ink = Ink(ctx)
    val isBanks = kind == ImgKind.BANKS
    val isGold = kind == ImgKind.GOLD
    val rowH = if (isBanks) 104 else if (isGold) 130 else 114
    val gap = if (isBanks) 12 else 14
    val rowsTop = if (isBanks) 420 else 390
    val disclaimerY = rowsTop + rows.size * (rowH + gap) - gap + 124
    val footerY = disclaimerY - 46
    val totalH = disclaimerY + 44

    val bmp = Bitmap.createBitmap(W, totalH, Bitmap.Config.ARGB_8888)
    val c = Canvas(bmp)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    // The gradient runs diagonally over the full bitmap height, so it stretches to match however
    // many rows there are.
    paint.shader = LinearGradient(0f, 0f, W.toFloat(), totalH.toFloat(), 0xFF0B2A6F.toInt(), 0xFF1746C8.toInt(), Shader.TileMode.CLAMP)
    c.drawRect(0f, 0f, W.toFloat(), totalH.toFloat(), paint)
    paint.shader = null
    // Three rounded bars, right edges at x = 1010, of widths 110, 80 and 50, stacked 20px apart.
    listOf(0xFF4F86FF.toInt() to 110, 0xFFFF8A1F.toInt() to 80, 0xFFE5383B.toInt() to 50).forEachIndexed { i, (col, w) ->
        paint.color = col; c.drawRoundRect(1010f - w, 78f + i * 20, 1010f, 92f + i * 20, 7f, 7f, paint)
    }
    // Each wordmark piece starts where the previous one ended, using the width returned by text().
    val r1 = 70f + c.text("RATE", 70f, 128f, 64f, GWHITE, ink.xb, -1, false)
    val r2 = r1 + c.text("BOARD", r1, 128f, 64f, 0xFFFF8A1F.toInt(), ink.xb, -1, false)
    c.text(".example", r2, 128f, 40f, GPALE, ink.bold, -1, false)
    c.text(title, 1010f, 280f, 62f, GWHITE, ink.xb, 1)
    c.text(updated, 1010f, 340f, 34f, GPALE, ink.reg, 1)
    // The subtitle is drawn only for BANKS, which is why rowsTop is 420 there rather than 390.
    if (isBanks && sub != null) {
        c.text(sub, 1010f, 385f, 32f, GAMBER, ink.bold, 1)
    }
    paint.color = 0x1AFFFFFF
    rows.forEachIndexed { i, row ->
        val y = (rowsTop + i * (rowH + gap)).toFloat()
        paint.color = 0x1AFFFFFF
        c.drawRoundRect(60f, y, 1020f, y + rowH, if (isBanks) 24f else 26f, if (isBanks) 24f else 26f, paint)
        if (isBanks) {
            // Long bank names shrink by 2 until they are no wider than 440px or the size reaches
            // 20.
            var bs = 38f; while (measure(row.label, bs, ink.bold) > 440f && bs > 20f) bs -= 2f
            c.text(row.label, 985f, y + rowH / 2 + 13, bs, GWHITE, ink.bold, 1)
            c.text("شراء", 95f, y + 36, 24f, GPALE, ink.reg, -1)
            c.text("بيع", 345f, y + 36, 24f, GPALE, ink.reg, -1)
            c.text(row.v1, 95f, y + 84, 40f, GAMBER, ink.xb, -1, false)
            // A null v2 is drawn as an empty string, leaving the column blank.
            c.text(row.v2 ?: "", 345f, y + 84, 40f, GAMBER, ink.xb, -1, false)
        } else {
            c.text(row.label, 985f, y + rowH / 2 + 14, 40f, GWHITE, ink.bold, 1)
            // Two-value rows draw v1 large and a smaller caption line underneath that includes v2.
            if (row.v2 != null) {
                c.text(row.v1, 95f, y + rowH / 2 - 6, 52f, GAMBER, ink.xb, -1, false)
                c.text("بيع", 95f, y + rowH / 2 + 34, 28f, GPALE, ink.reg, -1)
                c.text("شراء ${row.v2}", 155f, y + rowH / 2 + 34, 28f, GPALE, ink.reg, -1)
            } else {
                // the currency label follows right after the drawn value
                val unitX = c.text(row.v1, 95f, y + rowH / 2 + 16, 52f, GAMBER, ink.xb, -1, false) + 95f + 12
                // Example: a value 250px wide puts the unit at x = 250 + 95 + 12 = 357.
                c.text("جنيه", unitX, y + rowH / 2 + 16, 28f, GPALE, ink.reg, -1)
            }
        }
    }
    // x = 540 is half of W, so the footer and disclaimer are centred.
    c.text("rateboard.example", 540f, footerY.toFloat(), 46f, GWHITE, ink.xb, 0, false)
    c.text(disclaimer, 540f, disclaimerY.toFloat(), 26f, GPALE, ink.reg, 0)
    return bmp
}

/**
 * The USD row comes first, then SAR, EUR and AED. The 21-karat gold row is added only when
 * r.local("21") is non-null, with the pair's second value as v1 and its first as v2.
 */
fun imgPrices(ctx: Context, r: Rates): Bitmap {
    val rows = mutableListOf<ImgRow>()
    rows.add(ImgRow("الدولار الأمريكي", fmt(r.perEgp("USD")), null))
    listOf("SAR" to "الريال السعودي", "EUR" to "اليورو", "AED" to "الدرهم الإماراتي").forEach { (code, label) ->
        rows.add(ImgRow(label, fmt(r.perEgp(code)), null))
    }
    r.local("21")?.let { rows.add(ImgRow("ذهب عيار 21 (جرام)", fmt(it.second), fmt(it.first))) }
    return drawImage(ctx, ImgKind.PRICES, "أسعار اليوم في مصر", updatedText(r), null, rows,
        "أسعار استرشادية وليست سعر بيع أو شراء من بنك أو محل")
}

fun imgGold(ctx: Context, r: Rates): Bitmap {
    // mapNotNull drops any karat that r.local does not return, and the image height shrinks to
    // match.
    val rows = listOf("24" to "عيار 24", "21" to "عيار 21", "18" to "عيار 18", "pound" to "الجنيه الذهب")
        .mapNotNull { (code, label) -> r.local(code)?.let { ImgRow(label, fmt(it.second), fmt(it.first)) } }
    return drawImage(ctx, ImgKind.GOLD, "أسعار الذهب اليوم في مصر", updatedText(r), null, rows,
        "أسعار استرشادية وليست سعر بيع أو شراء من بنك أو محل، دون المصنعية والدمغة")
}

fun imgBanks(ctx: Context, r: Rates?, currencyName: String, code: String, sorted: List<Bank>, sortLabel: String): Bitmap {
    // KWD values use 3 decimal places and every other currency uses 2.
    val dp = if (code == "KWD") 3 else 2
    // At most the first 6 banks are shown, in the given order; fewer banks give a shorter image.
    val rows = sorted.take(6).map { ImgRow(it.name, fmt(it.buy, dp), fmt(it.sell, dp)) }
    return drawImage(ctx, ImgKind.BANKS, "سعر $currencyName في البنوك", updatedText(r), "أول 6 بنوك حسب $sortLabel", rows,
        "أسعار استرشادية وليست سعر بيع أو شراء من بنك أو محل")
}

/**
 * Worked size: 3 rows with both big and sub give contentH = 282 + 220 + 70 = 572, footerY = 1024,
 * disclaimerY = 1070 and totalH = 1114.
 */
fun imgResult(ctx: Context, r: Rates?, title: String, rows: List<Pair<String, String>>, big: String?, unit: String?, sub: String?): Bitmap {
    val ink = Ink(ctx)
    val hasBig = big != null
    val contentH = rows.size * 94 + (if (hasBig) 220 else 0) + (if (sub != null) 70 else 0)
    val footerY = contentH + 452
    val disclaimerY = footerY + 46
    val totalH = disclaimerY + 44

    val bmp = Bitmap.createBitmap(W, totalH, Bitmap.Config.ARGB_8888)
    val c = Canvas(bmp)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.shader = LinearGradient(0f, 0f, W.toFloat(), totalH.toFloat(), 0xFF0B2A6F.toInt(), 0xFF1746C8.toInt(), Shader.TileMode.CLAMP)
    c.drawRect(0f, 0f, W.toFloat(), totalH.toFloat(), paint)
    paint.shader = null
    listOf(0xFF4F86FF.toInt() to 110, 0xFFFF8A1F.toInt() to 80, 0xFFE5383B.toInt() to 50).forEachIndexed { i, (col, w) ->
        paint.color = col; c.drawRoundRect(1010f - w, 78f + i * 20, 1010f, 92f + i * 20, 7f, 7f, paint)
    }
    val r1 = 70f + c.text("RATE", 70f, 128f, 64f, GWHITE, ink.xb, -1, false)
    val r2 = r1 + c.text("BOARD", r1, 128f, 64f, 0xFFFF8A1F.toInt(), ink.xb, -1, false)
    c.text(".example", r2, 128f, 40f, GPALE, ink.bold, -1, false)
    c.text(title, 1010f, 280f, 62f, GWHITE, ink.xb, 1)
    c.text(updatedText(r), 1010f, 338f, 34f, GPALE, ink.reg, 1)
    // Rows start at y = 374 with a 94px pitch and 84px boxes, so there are 10px gaps between them.
    rows.forEachIndexed { i, (k, v) ->
        val y = (374 + i * 94).toFloat()
        paint.color = 0x1AFFFFFF
        c.drawRoundRect(60f, y, 1020f, y + 84, 22f, 22f, paint)
        // Keys shrink to fit 400px, down to size 18. Values shrink to fit 520px, down to size 20.
        var ks = 30f; while (measure(k, ks, ink.reg) > 400f && ks > 18f) ks -= 2f
        c.text(k, 985f, y + 42 + 11, ks, GPALE, ink.reg, 1)
        var vs = 36f; while (measure(v, vs, ink.bold) > 520f && vs > 20f) vs -= 2f
        c.text(v, 95f, y + 42 + 13, vs, GWHITE, ink.bold, -1)
    }
    // y2 is the next free y below the rows; it moves down 220 after the big block so that sub is
    // drawn beneath it.
    var y2 = (374 + rows.size * 94).toFloat()
    if (hasBig) {
        paint.color = 0x38FF8A1F
        c.drawRoundRect(60f, y2 + 10, 1020f, y2 + 210, 26f, 26f, paint)
        c.text("النتيجة", 540f, y2 + 54, 30f, GPALE, ink.reg, 0)
        // The big figure shrinks in steps of 4 until it fits 880px or reaches size 30.
        var bs = 84f; while (measure(big!!, bs, ink.xb) > 880f && bs > 30f) bs -= 4f
        c.text(big, 540f, y2 + 140, bs, GAMBER, ink.xb, 0, false)
        if (!unit.isNullOrBlank()) c.text(unit, 540f, y2 + 188, 30f, GPALE, ink.reg, 0)
        y2 += 220
    }
    if (sub != null) {
        var ss = 32f; while (measure(sub, ss, ink.bold) > 940f && ss > 20f) ss -= 2f
        c.text(sub, 540f, y2 + 46, ss, GWHITE, ink.bold, 0)
    }
    c.text("rateboard.example", 540f, footerY.toFloat(), 46f, GWHITE, ink.xb, 0, false)
    c.text("تقدير استرشادي بأسعار اليوم وليس عرضًا من بنك أو محل", 540f, disclaimerY.toFloat(), 26f, GPALE, ink.reg, 0)
    return bmp
}

@Throws(IOException::class)
fun shareBitmap(ctx: Context, bmp: Bitmap) {
    // The file name is fixed, so each share overwrites the previous image in the cache.
    val dir = File(ctx.cacheDir, "share").apply { mkdirs() }
    val file = File(dir, "rateboard-prices.png")
    FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    // getUriForFile needs a FileProvider configured with this packageName + ".files" authority
    // that covers the cache "share" directory.
    val uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".files", file)
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "image/png"; putExtra(Intent.EXTRA_STREAM, uri); putExtra(Intent.EXTRA_TEXT, "rateboard.example")
        // The read grant lets the receiving app open the content URI.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    // NEW_TASK allows the chooser to start when ctx is not an Activity.
    ctx.startActivity(Intent.createChooser(intent, "مشاركة الأسعار كصورة").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * build may return null to skip sharing. Any exception from building or sharing is caught and
 * ignored, so a failed click shows nothing to the user.
 */
@Composable
fun ShareImgButton(build: (Context) -> Bitmap?) {
    val ctx = LocalContext.current
    Text(
        "مشاركة الأسعار كصورة",
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color(0xFFE5683B))
            .clickable { try { build(ctx)?.let { shareBitmap(ctx, it) } } catch (e: Exception) { } }
            .padding(vertical = 12.dp),
        color = Color.White, fontWeight = FontWeight.Bold, fontSize = 15.sp, textAlign = TextAlign.Center
    )
}

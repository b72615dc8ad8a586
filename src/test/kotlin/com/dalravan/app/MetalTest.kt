/*
 * Tests the gold and silver screens: the local rows from the served data, the estimated rows once
 * Stand.edit removes the local prices or the silver ounce price, the history chart by counting
 * drawn pixels, and the image share. The edits happen after the activity has loaded its data.
 * refresh therefore taps the refresh action, so the app fetches the edited file, and waits for the
 * last-update line again.
 */
package com.dalravan.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.graphics.toArgb
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The gold and silver screens: local prices, estimates, the history chart and the gold share. */
@RunWith(RobolectricTestRunner::class)
class MetalTest {
    @get:Rule(order = 0) val stand = Stand()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun refresh() {
        rule.onNodeWithContentDescription("تحديث").performClick()
        rule.waitText("آخر تحديث", substring = true)
    }

    @Test
    fun localRowsShow() {
        rule.open("أسعار الذهب")
        rule.onNodeWithText("عيار 21").assertIsDisplayed()
        rule.onNodeWithText("بيع 3,745.00").assertIsDisplayed()
        rule.onNodeWithText("شراء 29,760.00").assertIsDisplayed()
        rule.onNodeWithText("التحديث: الثلاثاء 10:00 ص").assertIsDisplayed()
        rule.onNodeWithText("الأونصة عالميًا: 2,650.00 دولار").assertIsDisplayed()
    }

    @Test
    fun withoutLocalPricesEstimatesShowMarked() {
        stand.edit("rates") { it.remove("local") }
        rule.open("أسعار الذهب")
        refresh()
        rule.onNodeWithText("عيار 21 (تقديري)").assertIsDisplayed()
        // The estimate is 2,650 USD per ounce / 31.1035 g per troy ounce × 50 EGP per USD × 21/24
        // purity, about 3,727.47 per gram.
        rule.onNodeWithText("بيع ${fmt(2650.0 / 31.1035 * 50 * 21 / 24)}").assertIsDisplayed()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theChartDrawsTheHistory() {
        rule.open("أسعار الذهب")
        rule.onNodeWithText("آخر 20 يوم").assertIsDisplayed()
        val view = rule.activity.window.decorView
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(bmp)) }
        var line = 0
        var points = 0
        // Only pixels exactly equal to the app's blue and orange are counted; anti-aliased edge
        // pixels in other shades are not.
        for (y in 0 until bmp.height) for (x in 0 until bmp.width) when (bmp.getPixel(x, y)) {
            blue.toArgb() -> line++
            orange.toArgb() -> points++
        }
        assertTrue("line $line, points $points", line > 200 && points > 50)
    }

    @Test
    fun goldSharesItsImage() {
        rule.open("أسعار الذهب")
        rule.shareImage()
    }

    @Test
    fun silverWithoutItsOuncePriceShowsADash() {
        stand.edit("rates") { it.getJSONObject("gold").remove("xagUsd") }
        rule.open("أسعار الفضة")
        refresh()
        // Without xagUsd the estimated 800 row and the ounce line show a dash, while the local 925
        // row keeps its served 46.50.
        rule.onNodeWithText("فضة 800 (تقديري)").assertIsDisplayed()
        rule.onNodeWithText("بيع —").assertIsDisplayed()
        rule.onNodeWithText("الأونصة عالميًا: — دولار").assertIsDisplayed()
        rule.onNodeWithText("بيع 46.50").assertIsDisplayed()
    }
}

/*
 * Launches MainActivity after Stand has started the local API server, waits until the home screen
 * shows the 50.00 and 3,745.00 prices and its last-update line, then draws the whole window into a
 * bitmap and writes it to target/start.png.
 */
package com.dalravan.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The start command (README): MainActivity against the stand-in, then a PNG of the screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule(order = 0) val stand = Stand()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w400dp-h860dp-xhdpi")
    fun homeShowsTheStandInRates() {
        rule.waitText("50.00 جنيه")
        rule.waitText("3,745.00 جنيه")
        rule.waitText("آخر تحديث", substring = true)
        // The qualifiers give a 400×860 dp window at xhdpi, twice the base density, so the decor
        // view and the bitmap are 800×1720 pixels; NATIVE graphics mode is what makes the draw
        // produce real pixels.
        val view = rule.activity.window.decorView
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(bmp)) }
        File("target/start.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/*
 * Loads three Cairo font weights as typefaces once, when the object is constructed.
 */
package com.dalravan.app

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

internal class Ink(val ctx: Context) {
    val reg = face(R.font.cairo_regular)
    val bold = face(R.font.cairo_bold)
    val xb = face(R.font.cairo_extrabold)

    /**
     * A null font result falls back to the default bold typeface.
     */
    fun face(res: Int): Typeface =
        ResourcesCompat.getFont(ctx, res) ?: Typeface.DEFAULT_BOLD
}

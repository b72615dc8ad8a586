package com.dalravan.app

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

internal class HistoryCardCanvas(
    private val gv: List<Double>,
    private val lv: List<Double>,
    private val mn: Double,
    private val pad: Double,
    private val mx: Double,
) : Function1<DrawScope, Unit> {
    override fun invoke(canvas: DrawScope) {
        val width = canvas.size.width
        val height = canvas.size.height
        // Four lines at 0, h/3, 2h/3 and h split the card into three bands.
        for (i1 in 0 until 4) {
            val y = i1 * height / 3f
            canvas.drawLine(line, Offset(0f, y), Offset(width, y), 1f)
        }
        val path = Path()
        for ((i1, value) in gv.withIndex()) {
            val x = i1 * width / (gv.size - 1)
            if (i1 == 0) {
                path.moveTo(x, yPos(height, mn, pad, mx, value))
            } else {
                path.lineTo(x, yPos(height, mn, pad, mx, value))
            }
        }
        canvas.drawPath(path, blue, style = Stroke(width = 5f))
        // Points are right-aligned 14px apart, and the last value sits at x = width.
        for ((i, value) in lv.withIndex()) {
            canvas.drawCircle(orange, 9f, Offset(width - (lv.size - 1 - i) * 14f, yPos(height, mn, pad, mx, value)))
        }
    }

    /**
     * Maps min - pad to the bottom and max + pad to the top. For example, min 40, pad 2, max 50
     * and value 45 give height * 0.5.
     */
    private fun yPos(height: Float, min: Double, pad: Double, max: Double, value: Double): Float {
        val lowest = min - pad
        return (height * (1 - (value - lowest) / (max + pad - lowest))).toFloat()
    }
}

/*
 * Draws a history chart with four horizontal grid lines, a blue line through the global values
 * spread across the full width, and orange dots for the local values. All points share one
 * vertical scale from min - pad at the bottom to max + pad at the top.
 */
package com.dalravan.app

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

internal class HistoryCardCanvas(
    private val global: List<Double>,
    private val local: List<Double>,
    private val min: Double,
    private val pad: Double,
    private val max: Double,
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val width = canvas.size.width
        val height = canvas.size.height
        for (i in 0 until 4) {
            // i from 0 to 3 gives y at 0, one third, two thirds and full height.
            val y = i * height / 3f
            canvas.drawLine(line, Offset(0f, y), Offset(width, y), 1f)
        }
        val path = Path()
        for ((i, value) in global.withIndex()) {
            val x = i * width / (global.size - 1)
            if (i == 0) {
                path.moveTo(x, yPos(height, min, pad, max, value))
            } else {
                path.lineTo(x, yPos(height, min, pad, max, value))
            }
        }
        canvas.drawPath(path, blue, style = Stroke(width = 5f))
        for ((i, value) in local.withIndex()) {
            // The last local value sits on the right edge, and each earlier one is 14 px further
            // left.
            canvas.drawCircle(orange, 9f, Offset(width - (local.size - 1 - i) * 14f, yPos(height, min, pad, max, value)))
        }
    }

    private fun yPos(height: Float, min: Double, pad: Double, max: Double, value: Double): Float {
        val lowest = min - pad
        // With min 10, pad 1, max 20 and value 15, this gives height * (1 - 6/12), which is half
        // height.
        return (height * (1 - (value - lowest) / (max + pad - lowest))).toFloat()
    }
}

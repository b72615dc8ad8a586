/*
 * Composable field title reading "number of pounds" when u is "pound", else "weight in grams".
 */
package com.dalravan.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CalcScreenTitleText(private val u: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() { Text(if (u == "pound") "عدد الجنيهات" else "الوزن بالجرام") }
}

/*
 * Composable label whose making-charge caption switches to per-pound wording when u is "pound",
 * otherwise per-gram.
 */
package com.dalravan.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CalcScreenMakingLabel(private val u: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() { Text(if (u == "pound") "المصنعية للجنيه الواحد (جنيه مصري)" else "المصنعية للجرام (جنيه مصري)") }
}

/*
 * Composes the body of the user's alert list. It shows a heading, then either an empty-state line
 * or one row per rule. Each row has a readable description of the rule and a delete button. The
 * rule list lives in shared state that RemoveRuleAction receives, so a deletion changes the same
 * list this content reads.
 */
package com.dalravan.app

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds the rule-list state and a Context, which is passed on only to the delete action.
 */
private class AlertsScreenRulesContent(
    val rules: MutableState<List<AlertRule>>,
    val ctx: Context
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {

        Text("تنبيهاتك", color = navy, fontWeight = FontWeight.ExtraBold)
        // The empty-list message and the rows below can't both appear, because forEachIndexed over
        // an empty list draws nothing.
        if (AlertsScreenLambdas.readRules(rules).isEmpty()) Text(
            "لا توجد تنبيهات حالية.",
            color = muted,
            fontSize = 13.sp
        )

        AlertsScreenLambdas.readRules(rules)
            .forEachIndexed { i, rule ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Finds the display name by matching the rule's asset code against the first
                    // element of each ALERT_ASSETS pair. If no pair matches, the raw code is
                    // shown.
                    val name = ALERT_ASSETS.firstOrNull { it.first == rule.asset }?.second ?: rule.asset
                    // Builds the label in this order: the name with the " (بيع)" suffix removed,
                    // then ≥ when rule.above is true or ≤ otherwise, then fmt(rule.level), then a
                    // status. An active rule (on = true) shows "(شغال)"; otherwise it shows "(وصل
                    // وتوقف)".
                    Text(
                        name.replace(" (بيع)", "") +
                                (if (rule.above) " ≥ " else " ≤ ") +
                                fmt(rule.level) +
                                (if (rule.on) "  (شغال)" else "  (وصل وتوقف)"),
                        fontSize = 13.sp,
                        modifier = Modifier.weight(1f)
                    )
                    // The delete action captures this row's index i, so it acts on the rule at
                    // that position in the list read during this composition.
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFFFDE8E8))
                            .clickable(onClick = RemoveRuleAction(ctx, rules, i))
                            .padding(horizontal = 10.dp, vertical = 6.dp)
                    ) {
                        Text(
                            "حذف",
                            fontSize = 12.sp,
                            color = Color(0xFF9B1C1C),
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
    }
}

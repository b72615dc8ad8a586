/*
 * Draws the alert form inside the alerts card: the live price for the selected asset, a two-chip
 * direction picker, a decimal level field, an add button and an optional status line. All state
 * lives in MutableState holders owned by the caller. This class reads them through
 * AlertsScreenLambdas and hands setter objects to the controls. The add button gets the same
 * holders, so anything it writes to level, msg or rules shows on the next recomposition. Nothing
 * here checks input; the code behind the button does that.
 */
package com.dalravan.app

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Content of the alert card: current price, direction chips, level field, add button and status message. */
internal class AlertsScreenFormContent(
    private val assetIndex: MutableIntState,
    private val rates: Rates,
    private val above: MutableState<Boolean>,
    private val level: MutableState<String>,
    private val ctx: Context,
    private val perm: ManagedActivityResultLauncher<String, Boolean>,
    private val msg: MutableState<String>,
    private val rules: MutableState<List<AlertRule>>,
) {
    /**
     * Runs on every recomposition and reads the state afresh each time, so the price, the chip and
     * the message always reflect the holders' current values.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The selected index must be within ALERT_ASSETS or this lookup throws. A null price shows
        // the unavailable text instead of a number.
        val price = AlertsScreenLambdas.currentPrice(rates, ALERT_ASSETS[AlertsScreenLambdas.selectedIndex(assetIndex)].first)
        // fmt formats the price; the suffix is the Egyptian pound name, since currentPrice returns
        // EGP values.
        Text(
            if (price != null) "السعر الآن: ${fmt(price)} جنيه" else "السعر غير متاح الآن",
            color = muted,
            fontSize = 13.sp,
        )
        Spacer(Modifier.height(8.dp))
        // Chip 0 is above and chip 1 is below, matching AboveSetter's index == 0 rule.
        val selected = if (!AlertsScreenLambdas.readAbove(above)) 1 else 0
        // remember keeps the first setter, so it stays bound to the first MutableState passed in
        // even if a later one differs.
        val onDirection = remember { AboveSetter(above) }
        ChipsRow(listOf("أعلى من أو يساوي", "أقل من أو يساوي"), selected, onDirection)
        Spacer(Modifier.height(8.dp))
        // Held by remember for the same reason as onDirection, so the text field keeps one
        // callback object across recompositions.
        val onLevelChange = remember { LevelSetter(level) }
        // The decimal keyboard only shapes input; the level is still an unchecked string, so text
        // like "1." or "" can reach it.
        OutlinedTextField(
            value = AlertsScreenLambdas.readLevel(level),
            onValueChange = onLevelChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("السعر المستهدف") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
        )
        Spacer(Modifier.height(10.dp))
        // A new AddAlertClick is built on every recomposition with the context, the permission
        // launcher and every form holder. Because it holds the state objects themselves and not
        // their values, it sees whatever they contain at the moment of the click.
        Box(
            Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(orange)
                .clickable(onClick = AddAlertClick(ctx, perm, level, msg, rules, assetIndex, above))
                .padding(22.dp, 12.dp)
        ) {
            Text(
                "فعّل التنبيه",
                color = Color.White,
                fontWeight = FontWeight.ExtraBold,
            )
        }
        // The status line and its spacer appear only when the message is non-empty.
        if (AlertsScreenLambdas.readMsg(msg).length > 0) {
            // The spacer lives inside the condition, so no gap is left under the button when there
            // is no message.
            Spacer(Modifier.height(8.dp))
            Text(
                AlertsScreenLambdas.readMsg(msg),
                color = navy,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

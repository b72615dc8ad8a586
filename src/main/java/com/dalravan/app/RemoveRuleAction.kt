package com.dalravan.app

import android.content.Context

import androidx.compose.runtime.MutableState

/** "Remove" click: drop rule at the given index and persist the remaining rules. */
internal class RemoveRuleAction(
    private val ctx: Context,
    private val rules: MutableState<List<AlertRule>>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // Removes by position, not by value, so equal rules elsewhere stay. An out-of-range index
        // removes nothing.
        AlertsScreenLambdas.setRules(rules, AlertsScreenLambdas.readRules(rules).filterIndexed { position, _ -> position != index })
        // Saves the filtered list just written to state.
        AlertStore.save(ctx, AlertsScreenLambdas.readRules(rules))
    }
}

/*
 * Bundles the add-alert screen's Compose state with a permission launcher so the click can run as
 * a plain no-argument callback, handing the level, message, rules, asset index and direction to
 * AlertsScreenLambdas.addRule.
 */
package com.dalravan.app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Add-alert click: on Android 13+ asks for the notification permission if missing, otherwise adds the alert. */
internal class AddAlertClick(
    private val ctx: Context,
    private val perm: ManagedActivityResultLauncher<String, Boolean>,
    private val level: MutableState<String>,
    private val msg: MutableState<String>,
    private val rules: MutableState<List<AlertRule>>,
    private val assetIndex: MutableIntState,
    private val above: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // API 33 is Android 13; short-circuit evaluation skips the permission check on older
        // versions.
        if (Build.VERSION.SDK_INT >= 33 && ctx.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // This path only requests permission and adds no rule.
            perm.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else AlertsScreenLambdas.addRule(ctx, level, msg, rules, assetIndex, above)
    }
}

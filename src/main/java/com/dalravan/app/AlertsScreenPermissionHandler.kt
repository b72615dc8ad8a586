/*
 * Handles the result of the notification-permission request for the alerts screen. On grant it
 * hands the screen's shared Compose states to AlertsScreenLambdas.addRule; on denial it only sets
 * the message state, asking the user to allow notifications in device settings.
 */
package com.dalravan.app

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class AlertsScreenPermissionHandler(
    val ctx: Context,
    val level: MutableState<String>,
    val msg: MutableState<String>,
    val rules: MutableState<List<AlertRule>>,
    val assetIndex: MutableIntState,
    val above: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) {
        // The level, message, rule list, asset index and direction states go to addRule unchanged,
        // and that call is what reads and updates them.
        if (ok) AlertsScreenLambdas.addRule(
            ctx,
            level,
            msg,
            rules,
            assetIndex,
            above
        ) else AlertsScreenLambdas.setMessage(
            msg,
            "لازم تسمح بالإشعارات من إعدادات الجهاز عشان التنبيه يوصلك."
        )
    }

}

/*
 * Handles the drawer's privacy policy item by opening the policy web page in another app, then
 * closing the drawer.
 */
package com.dalravan.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PrivacyPolicyClick(
    private val ctx: Context,
    private val scope: CoroutineScope,
    private val drawer: DrawerState
) : () -> Unit {
    override fun invoke() {
        // An ACTION_VIEW intent with a web URI goes to whichever app can show it.
        ctx.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://rates-app.example/privacy/")
            )
        )
        scope.launch { closePrivacyDrawer(drawer) }
    }
}

/*
 * Shares a plain-text message through the system chooser from the drawer's share item, then closes
 * the drawer.
 */
package com.dalravan.app

import android.content.Context
import android.content.Intent
import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShareAppClick(
    private val ctx: Context,
    private val scope: CoroutineScope,
    private val drawer: DrawerState
) : () -> Unit {
    override fun invoke() {
        val share = Intent(Intent.ACTION_SEND).apply {
            // The type decides which apps the chooser offers.
            type = "text/plain"
            putExtra(
                Intent.EXTRA_TEXT,
                "أسعار العملات والذهب والفضة في مصر على RATESAPP: https://rates-app.example/app/"
            )
        }
        // createChooser shows the system picker titled by its second argument.
        ctx.startActivity(Intent.createChooser(share, "شارك التطبيق"))
        scope.launch { closeShareDrawer(drawer) }
    }
}

/*
 * Builds the modal navigation drawer: a gradient header, a fixed list of destination entries, a
 * divider, then privacy-policy and share entries. The current destination lives in the shared int
 * state dest. Each entry compares its id to dest to decide its highlight, and because that state
 * is read during composition, a change made elsewhere re-highlights the entries. Clicks go to
 * separate callback objects that receive the coroutine scope and drawer state along with either
 * the entry id or the context.
 */
package com.dalravan.app

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

internal class AppRootDrawerContent(
    private val dest: MutableIntState,
    private val scope: CoroutineScope,
    private val drawer: DrawerState,
    private val ctx: Context,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // In the header below, the gradient comes before statusBarsPadding in the modifier chain,
        // so it fills behind the status bar while the text is pushed clear of it.
        ModalDrawerSheet(drawerContainerColor = Color.White) {

            // ── رأس القائمة ───────────────────────────────────────────
            Column(verticalArrangement = Arrangement.Top,
                modifier = Modifier.fillMaxWidth()
                    .background(Brush.verticalGradient(listOf(blue, Color(0xFF123A9F))))
                    .statusBarsPadding().padding(20.dp),
                horizontalAlignment = Alignment.Start) {
                Text("RATESAPP.example", color = Color.White,
                    fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
                Text("أسعار العملات والذهب والفضة",
                    color = Color(0xCCFFFFFF), fontSize = 12.sp)
            }

            // ── عناصر الـ Drawer ──────────────────────────────────────
            data class DrawItem(val dest: Int, val label: String)
            // Display order differs from id order: settings, with id 4, comes last after ids 5 to
            // 8, so ids are fixed destination numbers rather than list positions.
            listOf(
                DrawItem(0, "الرئيسية"),
                DrawItem(1, "كل البنوك والعملات"),
                DrawItem(2, "أسعار الذهب"),
                DrawItem(3, "أسعار الفضة"),
                DrawItem(5, "محوّل العملات"),
                DrawItem(6, "حاسبة الذهب والفضة"),
                DrawItem(7, "حاسبة نصاب الذهب"),
                DrawItem(8, "تنبيهات الأسعار"),
                DrawItem(4, "الإعدادات"),
            ).forEach { item ->
                val sel = dest.intValue == item.dest
                /**
                 * An entry is highlighted only when dest equals its id; for example, with dest at
                 * 5 only the currency converter entry shows as selected.
                 */
                NavigationDrawerItem(
                    label = { AppRootTitle(item.label)() },
                    selected = sel,
                    onClick = AppRootItemClick(item.dest, scope, dest, drawer),
                    modifier = Modifier.padding(horizontal = 10.dp),
                    colors = NavigationDrawerItemDefaults.colors(
                        selectedContainerColor = Color(0xFFE3ECFF),
                        selectedTextColor = navy
                    )
                )
            }

            HorizontalDivider(Modifier.padding(vertical = 8.dp))

            // The privacy and share entries pass selected = false, so they never highlight and
            // their callbacks take the context instead of dest.
            NavigationDrawerItem(
                label = { AppRootTitle("سياسة الخصوصية")() },
                selected = false,
                onClick = PrivacyPolicyClick(ctx, scope, drawer),
                modifier = Modifier.padding(horizontal = 10.dp)
            )

            NavigationDrawerItem(
                label = { AppRootTitle("شارك التطبيق")() },
                selected = false,
                onClick = ShareAppClick(ctx, scope, drawer),
                modifier = Modifier.padding(horizontal = 10.dp)
            )
        }
    }
}

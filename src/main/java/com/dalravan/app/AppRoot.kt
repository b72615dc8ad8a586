/*
 * Builds the app shell. AppRoot creates the settings preferences, the destination index and the
 * default-currency index, then puts the scaffold inside a modal drawer. dest and defCur are passed
 * down to the drawer and scaffold content classes, which read and write them. TopBrand is the navy
 * header: it shows the menu button, a refresh button and a status line driven by the view model's
 * loading, offline and savedAt. BottomBar maps four tabs to destination numbers, and
 * SettingsScreen shows the default-currency chips.
 */
package com.dalravan.app

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun AppRoot(vm: AppVm) {
    val ctx = LocalContext.current
    // remember keeps one SharedPreferences lookup for the life of this composition; the "settings"
    // file is private to the app.
    val sp = remember { ctx.getSharedPreferences("settings", Context.MODE_PRIVATE) }
    // The destination always starts at 0 (home) and is not persisted, unlike defCur.
    val dest = remember { mutableIntStateOf(0) }
    // Read from preferences only on first composition. A missing key gives 0, the first CUR entry.
    val defCur = remember { mutableIntStateOf(sp.getInt("defCur", 0)) }
    // The drawer state and coroutine scope are shared with both the drawer and the top bar.
    // DrawerState's open and close are suspend functions, so they need a scope.
    val drawer = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Both content classes are built and invoked straight away on each recomposition; the only
    // state they carry is what is passed in.
    ModalNavigationDrawer(drawerContent = { AppRootDrawerContent(dest, scope, drawer, ctx)() }, drawerState = drawer) {
        AppRootScaffoldContent(vm, scope, drawer, dest, defCur, sp)()
    }
}

@Composable
fun TopBrand(vm: AppVm, onMenu: () -> Unit) {
    // savedAt is treated as epoch milliseconds, and any value of 0 or below shows a dash. The US
    // locale keeps the AM/PM marker and digits stable, for example "3:05 PM".
    val time = if (vm.savedAt > 0) SimpleDateFormat("h:mm a", Locale.US).format(Date(vm.savedAt)) else "—"
    Row(
        Modifier.fillMaxWidth().background(navy).statusBarsPadding().padding(horizontal = 4.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onMenu) { Icon(Icons.Filled.Menu, "القائمة", tint = Color.White) }
        Column(Modifier.weight(1f)) {
            Text("RATESAPP.example", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
            Text(
                when {
                    // loading is checked first, so the offline text and its orange colour appear
                    // only once loading has finished.
                    vm.loading -> "جاري التحديث…"
                    vm.offline -> "غير متصل · آخر حفظ $time"
                    else -> "آخر تحديث $time"
                },
                color = if (vm.offline && !vm.loading) orange else Color(0xCCFFFFFF), fontSize = 11.5.sp
            )
        }
        // Refresh goes straight to the view model; the status line above changes when vm.loading
        // changes.
        IconButton(onClick = { vm.refresh() }) { Icon(Icons.Filled.Refresh, "تحديث", tint = Color.White) }
    }
}

@Composable
fun BottomBar(cur: Int, onPick: (Int) -> Unit) {
    NavigationBar(containerColor = Color.White) {
        // The first value of each triple is a destination number for the scaffold's when, not a
        // position. Alerts is 8, so screens such as 3 or 5 highlight no tab.
        listOf(
            Triple(0, "الرئيسية", Icons.Filled.Home),
            Triple(1, "البنوك", Icons.Filled.List),
            Triple(2, "الذهب", Icons.Filled.Star),
            Triple(8, "التنبيهات", Icons.Filled.Notifications),
        ).forEach { (d, label, icon) ->
            NavigationBarItem(
                selected = cur == d, onClick = { onPick(d) },
                icon = { Icon(icon, null) }, label = { Text(label) }
            )
        }
    }
}

@Composable
fun SettingsScreen(defCur: Int, onPick: (Int) -> Unit) = Column(Modifier.padding(16.dp)) {
    SectionTitle("الإعدادات", "العملة الافتراضية لشاشة كل البنوك")
    // A chip's index is its CUR index, and onPick passes it up to be stored as the default
    // currency.
    ChipsRow(CUR.map { it.second }, defCur, onPick)
}

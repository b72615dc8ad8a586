package com.dalravan.app

import androidx.compose.material3.DrawerState

// Closes the nav drawer after the share sheet was opened.
internal suspend fun closeShareDrawer(drawer: DrawerState) {
    drawer.close()
}

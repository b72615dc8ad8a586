package com.dalravan.app

import androidx.compose.material3.DrawerState

// Closes the nav drawer after a screen was selected.
internal suspend fun closeAppRootDrawer(drawer: DrawerState) {
    // Suspends until the close animation ends or is cancelled.
    drawer.close()
}

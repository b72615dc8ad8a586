package com.dalravan.app

import androidx.compose.material3.DrawerState

// Closes the nav drawer after the privacy policy page was opened.
internal suspend fun closePrivacyDrawer(drawer: DrawerState) {
    // Suspends until closed; cancelling the caller's scope stops the animation.
    drawer.close()
}

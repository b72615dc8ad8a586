package com.dalravan.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Bold label of a nav drawer item in AppRoot.
internal class AppRootTitle(private val text: String) {
    @Composable
    operator fun invoke() {
        // The label is shown as given, with no line limit set.
        Text(
            text, fontWeight = FontWeight.Bold
        )
    }
}

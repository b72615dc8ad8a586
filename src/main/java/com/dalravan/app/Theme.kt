/*
 * Defines the app's named colour palette and a Cairo font family, then wraps content in a light
 * Material 3 theme built from them. The typography starts from default Material styles and changes
 * only the font family, plus the weight for headings and titles, so default sizes and line heights
 * stay.
 */
package com.dalravan.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

// ألوان عملة/حالة
val blue = Color(0xFF1746C8)
val navy = Color(0xFF0B1F5C)
val orange = Color(0xFFFF8A1F)
val Red = Color(0xFFE03A3A)
val green = Color(0xFF0A8A4A)
val bg = Color(0xFFF4F6FB)
val line = Color(0xFFE3E8F3)
val muted = Color(0xFF5B6784)
val gold = Color(0xFFB8860B)

// خطّ Cairo المحلي
val Cairo = FontFamily(
    Font(R.font.cairo_regular, FontWeight.Normal),
    Font(R.font.cairo_bold, FontWeight.Bold),
    Font(R.font.cairo_extrabold, FontWeight.ExtraBold)
)

@Composable
fun DalraVanTheme(content: @Composable () -> Unit) {
    val base = Typography()
    // headlineSmall becomes ExtraBold and the title styles Bold, while body and label styles keep
    // their default weight. Display styles and the other headline styles are not overridden and
    // keep their default family.
    val typo = base.copy(
        headlineSmall = base.headlineSmall.copy(fontFamily = Cairo, fontWeight = FontWeight.ExtraBold),
        titleLarge = base.titleLarge.copy(fontFamily = Cairo, fontWeight = FontWeight.Bold),
        titleMedium = base.titleMedium.copy(fontFamily = Cairo, fontWeight = FontWeight.Bold),
        titleSmall = base.titleSmall.copy(fontFamily = Cairo, fontWeight = FontWeight.Bold),
        bodyLarge = base.bodyLarge.copy(fontFamily = Cairo),
        bodyMedium = base.bodyMedium.copy(fontFamily = Cairo),
        bodySmall = base.bodySmall.copy(fontFamily = Cairo),
        labelLarge = base.labelLarge.copy(fontFamily = Cairo),
        labelMedium = base.labelMedium.copy(fontFamily = Cairo),
        labelSmall = base.labelSmall.copy(fontFamily = Cairo)
    )
    // Only primary, onPrimary, background, secondary and surface are set. Every other colour role
    // keeps the lightColorScheme defaults.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = blue, onPrimary = Color.White,
            background = bg, secondary = orange, surface = Color.White
        ),
        typography = typo,
        content = content
    )
}

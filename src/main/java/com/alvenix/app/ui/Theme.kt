/*
 * Wraps content in MaterialTheme using a light color scheme built from BrandColors and default
 * typography.
 */
package com.alvenix.app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles not named here keep lightColorScheme's default values.
 */
private val LightColorScheme = lightColorScheme(
    primary = BrandColors.primary,
    onPrimary = Color.White,
    secondary = BrandColors.coral,
    onSecondary = Color.White,
    background = BrandColors.background,
    onBackground = BrandColors.textPrimary,
    surface = BrandColors.card,
    onSurface = BrandColors.textPrimary,
    surfaceVariant = Color(0xFFE8E8ED),
    outline = Color(0xFFD1D1D6),
)

/**
 * Only a light scheme is applied, so the system dark setting does not change these colors.
 */
@Composable
fun AlveNixCourseTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = LightColorScheme,
        typography = Typography(),
        content = content
    )
}

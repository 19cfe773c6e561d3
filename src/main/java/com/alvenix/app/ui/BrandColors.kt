/*
 * Gathers the app's fixed colors as shared ARGB constants.
 */
package com.alvenix.app.ui

import androidx.compose.ui.graphics.Color

object BrandColors {
    /**
     * Each literal is 0xAARRGGBB, so the leading FF makes every color fully opaque.
     */
    val primary = Color(0xFF3ECDC6)
    val primaryLight = Color(0xFFE0F7F5)
    val darkNavy = Color(0xFF1E2D3D)
    val coral = Color(0xFFE8734A)
    val background = Color(0xFFF3F4F6)
    val card = Color(0xFFFFFFFF)
    val textPrimary = Color(0xFF1E2D3D)
    val textSecondary = Color(0xFF6B7280)
    val success = Color(0xFF34C759)
    val warning = Color(0xFFFF9500)
    val error = Color(0xFFFF3B30)
}

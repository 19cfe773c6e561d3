/*
 * Shared colour constants for the vocab screens; pageBg and lightGray hold the same value, as do
 * darkNavy and textPrimary.
 */
package com.alvenix.app.ui.screens.vocab

import androidx.compose.ui.graphics.Color

/**
 * Vocab 전용 색상.
 */
internal object VocabColors {
    val primary     = Color(0xFF3ECDC6)
    val darkNavy    = Color(0xFF1E2D3D)
    val coral       = Color(0xFFE8734A)
    val pageBg      = Color(0xFFF3F4F6)   // 페이지 배경
    val lightGray   = Color(0xFFF3F4F6)
    val textPrimary = Color(0xFF1E2D3D)
    val textSecondary = Color(0xFF6B7280)
    val lockedGray  = Color(0xFFCCCCCC)
}

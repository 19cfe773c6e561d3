package com.alvenix.app.ui.screens.library

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** 返回按钮图标 */
internal val backArrowIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.ArrowBack, contentDescription = "返回", tint = ReadingTeal)
}

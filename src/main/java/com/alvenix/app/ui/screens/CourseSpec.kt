package com.alvenix.app.ui.screens

import androidx.compose.ui.graphics.Color

/**
 * Private to this file, so only code here can build it.
 */
private data class CourseSpec(
    val name: String,
    val subtitle: String,
    val coverRes: Int,
    val levelKey: String,
    val lessonCount: Int,
    val color: Color,
)

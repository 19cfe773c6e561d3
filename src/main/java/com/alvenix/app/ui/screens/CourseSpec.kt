package com.alvenix.app.ui.screens

import androidx.compose.ui.graphics.Color

/**
 * Internal, so CourseScreen.kt can build and read it, and the course detail can take its level colour.
 */
internal data class CourseSpec(
    val name: String,
    val subtitle: String,
    val coverRes: Int,
    val levelKey: String,
    val lessonCount: Int,
    val color: Color,
)

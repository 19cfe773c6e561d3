/*
 * A numbered course unit holding its title and lessons.
 */
package com.alvenix.app.data.model

data class CourseUnit(
    val unitNumber: Int,
    val title: String,
    val lessons: List<Lesson>
)

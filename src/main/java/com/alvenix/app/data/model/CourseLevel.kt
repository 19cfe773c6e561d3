/*
 * Groups a level's units; both getters recompute on each read, and the unit count skips units
 * whose title contains "Review".
 */
package com.alvenix.app.data.model

data class CourseLevel(
    val key: String,
    val name: String,
    val subtitle: String,
    val units: List<CourseUnit>
) {
    val totalLessons: Int get() = units.sumOf { it.lessons.size }
    val courseUnitCount: Int get() = units.count { "Review" !in it.title }
}

/*
 * Wraps a lesson click as a no-argument callback that passes the lesson and its unit's number.
 */
package com.alvenix.app.ui.screens.course

import com.alvenix.app.data.model.CourseUnit
import com.alvenix.app.data.model.Lesson

internal class LessonClickHandler(
    private val onLessonClick: (Lesson, Int) -> Unit,
    private val lesson: Lesson,
    private val unit: CourseUnit,
) : () -> Unit {
    override fun invoke() { onLessonClick(lesson, unit.unitNumber) }
}

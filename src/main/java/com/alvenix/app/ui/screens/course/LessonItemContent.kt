/*
 * Renders one lesson row in a lazy list, deciding from activation state whether the lesson is open
 * and whether it is the highlighted trial lesson.
 */
package com.alvenix.app.ui.screens.course

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.alvenix.app.data.model.CourseUnit
import com.alvenix.app.data.model.Lesson

internal class LessonItemContent(
    private val items: List<*>,
    private val trialLocation: TrialLocation?,
    private val unitIndex: Int,
    private val isActivated: Boolean,
    private val levelColor: Color,
    private val shouldPulse: Boolean,
    private val onLessonClick: (Lesson, Int) -> Unit,
    private val unit: CourseUnit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val lesson = items[index] as Lesson
        // Matches only when both the unit's list position and the lesson number agree; a null
        // trial location matches nothing.
        val matchingTrial = trialLocation?.takeIf { it.unitIndex == unitIndex && it.lesson.lessonNumber == lesson.lessonNumber }
        // Once activated, no lesson is marked as trial and every lesson is accessible; otherwise
        // only free lessons are.
        val isTrialLesson = matchingTrial != null && !isActivated
        val isAccessible = isActivated || lesson.isFree
        LessonRow(
            lesson = lesson, isAccessible = isAccessible, levelColor = levelColor,
            isTrialLesson = isTrialLesson, shouldPulse = shouldPulse && isTrialLesson,
            onClick = remember(onLessonClick, lesson, unit) { LessonClickHandler(onLessonClick, lesson, unit) },
        )
    }
}

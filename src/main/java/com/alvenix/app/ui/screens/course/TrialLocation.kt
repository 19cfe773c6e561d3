package com.alvenix.app.ui.screens.course

import com.alvenix.app.data.model.Lesson

/**
 * unitIndex is matched against LessonItemContent.unitIndex (list position); unitNumber is kept separately.
 */
internal data class TrialLocation(val unitIndex: Int, val unitNumber: Int, val lesson: Lesson)

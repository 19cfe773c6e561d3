package com.alvenix.app.ui.screens.course

import com.alvenix.app.data.model.Lesson

/**
 * unitIndex is matched against position idx; unitNumber is kept separately.
 */
internal data class TrialLocation(val unitIndex: Int, val unitNumber: Int, val lesson: Lesson)

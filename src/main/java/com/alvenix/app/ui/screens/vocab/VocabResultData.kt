/*
 * Data class holding a vocab result's level, source, counts, wrong words and streak days, with
 * generated equals and copy.
 */
package com.alvenix.app.ui.screens.vocab

import com.alvenix.app.data.model.VocabLevelInfo
import com.alvenix.app.data.model.VocabWord

data class VocabResultData(
    val level: VocabLevelInfo,
    val source: VocabStudySource,
    val total: Int,
    val correct: Int,
    val newCount: Int,
    val batchRemaining: Int,
    val wrongWords: List<VocabWord>,
    val streakDays: Int
)

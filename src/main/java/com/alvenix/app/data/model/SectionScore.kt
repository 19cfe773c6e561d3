/*
 * Totals a section's part scores by summing them again on each access, and hands weighted FCE
 * scoring to CambridgeScaleConverter.
 */
package com.alvenix.app.data.model

data class SectionScore(val sectionType: SectionType, val partScores: List<PartScore>) {
    val correct: Int get() = partScores.sumOf { it.correct }
    val total: Int get() = partScores.sumOf { it.total }
    val answered: Int get() = partScores.sumOf { it.answered }
    /**
     * A zero total gives 0.0 instead of dividing by zero, and 3 correct of 4 gives 75.0.
     */
    val percentage: Double get() = if (total > 0) correct.toDouble() / total * 100.0 else 0.0
    /**
     * Only FCE reading is weighted by part; every other level uses the plain correct count.
     */
    fun readingWeightedScore(level: ExamLevel): Double = if (level == ExamLevel.FCE) CambridgeScaleConverter.fceReadingWeightedScore(partScores) else correct.toDouble()
    fun useOfEnglishWeightedScore(): Double = CambridgeScaleConverter.fceUseOfEnglishWeightedScore(partScores)
}

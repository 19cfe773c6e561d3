/*
 * One mock exam, whose question totals are summed from its sections on every read.
 */
package com.alvenix.app.data.model

data class MockExam(
    val level: ExamLevel,
    val title: String,
    val totalDurationMinutes: Int,
    val sections: List<ExamSection>
) {
    val totalQuestions: Int get() = sections.sumOf { it.totalQuestions }
    val autoGradableQuestions: Int get() = sections.sumOf { it.autoGradableQuestions }
}

/*
 * Holds one exam section and derives its question counts from its parts; only multiple choice and
 * fill-in-blank questions count as auto-gradable.
 */
package com.alvenix.app.data.model

data class ExamSection(
    val type: SectionType,
    val durationMinutes: Int,
    val parts: List<ExamPart>
) {
    val totalQuestions: Int get() = parts.sumOf { it.questions.size }
    val autoGradableQuestions: Int get() = parts.sumOf { part ->
        part.questions.count { it.type == QuestionType.MULTIPLE_CHOICE || it.type == QuestionType.FILL_IN_BLANK }
    }
}

/*
 * Pairs one exam question with the user's possibly null answer and its correctness.
 */
package com.alvenix.app.data.model

data class QuestionResult(
    val question: ExamQuestion,
    val userAnswer: String?,
    val isCorrect: Boolean
)

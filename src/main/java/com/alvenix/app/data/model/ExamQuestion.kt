/*
 * Describes one exam question; every field after the id, type and text is optional and defaults to
 * null.
 */
package com.alvenix.app.data.model

data class ExamQuestion(
    val id: String,
    val type: QuestionType,
    val questionText: String,
    val options: List<String>? = null,
    val correctAnswer: String? = null,
    val acceptableAnswers: List<String>? = null,
    val explanation: String? = null,
    val minWords: Int? = null,
    val maxWords: Int? = null,
    val imageFileName: String? = null  // Filename of an optional image asset
)

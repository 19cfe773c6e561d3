/*
 * Holds one exam part: its instructions, an optional passage or audio file, and its questions.
 */
package com.alvenix.app.data.model

data class ExamPart(
    val partName: String,
    val instructions: String,
    val passage: String? = null,
    val audioFileName: String? = null,
    val questions: List<ExamQuestion>
)

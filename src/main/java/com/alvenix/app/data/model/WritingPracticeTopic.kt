package com.alvenix.app.data.model

/** Writing practice topic with its task type and word range. */
data class WritingPracticeTopic(
    val id: String,
    val level: ExamLevel,
    val taskType: String,
    val taskTypeLabel: String,
    val title: String,
    val instructions: String,
    val minWords: Int,
    val maxWords: Int,
) {
    /**
     * Joins the bounds with an en dash, so minWords 140 and maxWords 190 read "140–190 words".
     */
    val wordRangeText: String
        get() = "$minWords–$maxWords words"

    val isFreeWriting: Boolean
        get() = taskType == "free"
}

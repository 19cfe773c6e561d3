package com.alvenix.app.data.model

/** Per-criterion writing score for a question, with feedback. */
data class WritingScoreResult(
    val questionId: String,
    val content: Double,
    val communicativeAchievement: Double,
    val organisation: Double,
    val language: Double,
    val total: Double,
    val feedback: String,
) {
    /**
     * Recomputed from the four criteria, independent of stored total; e.g. 3+4+2.5+3 gives 12.5.
     */
    val rawTotal: Double
        get() = content + communicativeAchievement + organisation + language
}

/*
 * Holds a finished exam's section and question results with start and end times, and derives the
 * percentage and duration from them; the speaking and writing fields are var, so they can be set
 * after construction.
 */
package com.alvenix.app.data.model

data class ExamResult(
    val exam: MockExam,
    val sectionScores: List<SectionScore>,
    val questionResults: List<QuestionResult>,
    val totalCorrect: Int,
    val totalGradable: Int,
    val startTime: Long,
    val endTime: Long,
    var speakingScore: SpeakingScoreResult? = null,
    var writingScores: List<WritingScoreResult> = emptyList(),
    var speakingUnavailable: Boolean = false,
    var writingUnavailable: Boolean = false
) {
    /**
     * With zero gradable questions this returns 0.0 rather than dividing by zero; for example, 18
     * of 24 gives 75.0.
     */
    val percentage: Double
        get() = if (totalGradable > 0) (totalCorrect.toDouble() / totalGradable) * 100.0 else 0.0

    val durationMillis: Long
        get() = endTime - startTime

    val durationString: String
        get() {
            // Integer division drops leftover milliseconds, so 125999 ms becomes 125 s, shown as
            // "2m 05s".
            val totalSeconds = (durationMillis / 1000).toInt()
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            return "${minutes}m ${String.format("%02d", seconds)}s"
        }
}

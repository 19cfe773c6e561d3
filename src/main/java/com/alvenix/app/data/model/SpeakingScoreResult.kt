/*
 * Holds the five speaking criterion marks, transcripts and feedback, and turns them into a
 * level-specific raw total, scale score and grade through CambridgeScaleConverter. When
 * isUnavailable is set, the scale score is 0 and the grade is a fixed message.
 */
package com.alvenix.app.data.model

data class SpeakingScoreResult(
    val grammarVocabulary: Double, val pronunciation: Double, val interactiveCommunication: Double,
    val globalAchievement: Double, val discourseManagement: Double, val totalRaw: Double,
    val feedback: String, val transcripts: List<Pair<String, String>>,
    val isUnavailable: Boolean = false, val unavailableMessage: String = ""
) {
    /**
     * Criteria go in the order grammar, discourse, pronunciation, interaction, global, which
     * differs from the constructor order.
     */
    fun weightedRawScore(level: ExamLevel): Double = CambridgeScaleConverter.speakingRawTotal(level, grammarVocabulary, discourseManagement, pronunciation, interactiveCommunication, globalAchievement)
    fun cambridgeScoreForLevel(level: ExamLevel): Int = if (isUnavailable) 0 else CambridgeScaleConverter.criteriaScale(level, SectionType.SPEAKING, weightedRawScore(level))
    fun gradeDetailForLevel(level: ExamLevel): String = if (isUnavailable) "评分未完成" else CambridgeScaleConverter.grade(level, cambridgeScoreForLevel(level))
    fun dimensionsForLevel(level: ExamLevel): List<Triple<String, Double, Int>> {
        val list = mutableListOf<Triple<String, Double, Int>>()
        list.add(Triple("Grammar &\nVocabulary", grammarVocabulary, if (level == ExamLevel.KET || level == ExamLevel.FCE) 2 else 1))
        // KET leaves out Discourse Management, so KET gets four entries weighted 2, 2, 2, 3 and
        // FCE gets five weighted 2, 2, 2, 2, 4. Other levels use 1 for each, except Global
        // Achievement at 2.
        if (level != ExamLevel.KET) list.add(Triple("Discourse\nManagement", discourseManagement, if (level == ExamLevel.FCE) 2 else 1))
        list.add(Triple("Pronunciation", pronunciation, if (level == ExamLevel.KET || level == ExamLevel.FCE) 2 else 1))
        list.add(Triple("Interactive\nCommunication", interactiveCommunication, if (level == ExamLevel.KET || level == ExamLevel.FCE) 2 else 1))
        val globalWeight = when (level) { ExamLevel.KET -> 3; ExamLevel.FCE -> 4; else -> 2 }
        list.add(Triple("Global\nAchievement", globalAchievement, globalWeight))
        return list
    }
}

/*
 * Groups the scores, comments, corrections, upgrades and model answer given for one piece of
 * writing.
 */
package com.alvenix.app.data.model

data class WritingFeedback(
    val scores: WritingScores,
    val overallComment: String,
    val errorCorrections: List<ErrorCorrection>,
    val goodPoints: List<String>,
    val vocabularyUpgrades: List<VocabularyUpgrade>,
    val modelAnswer: String,
    val nextSteps: List<String>
)

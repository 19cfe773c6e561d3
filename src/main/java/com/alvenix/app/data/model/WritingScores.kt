package com.alvenix.app.data.model

/** Scores for the four writing criteria, with total and maximum total. */
data class WritingScores(
    val content: Double,
    val communicativeAchievement: Double,
    val organisation: Double,
    val language: Double,
    val total: Double,
    val maxTotal: Double,
)

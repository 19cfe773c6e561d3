package com.alvenix.app.data.model

/**
 * Timers are in whole seconds; scenePrompt and sceneDetail default to empty.
 */
data class SpeakingTopic(
    val id: String,
    val level: ExamLevel,
    val partType: String,
    val partLabel: String,
    val title: String,           // topic / scene title
    val questions: List<String>, // questions or key bullet points
    val preparationSeconds: Int,
    val speakingSeconds: Int,
    val scenePrompt: String = "",
    val sceneDetail: String = "",
)

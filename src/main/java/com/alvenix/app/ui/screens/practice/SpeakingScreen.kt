/*
 * Models the speaking-practice steps as a closed set of states; each later step carries the
 * choices made before it, ending with transcripts and a parsed JSON result.
 */
package com.alvenix.app.ui.screens.practice

import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.data.model.SpeakingTopic
import org.json.JSONObject

/**
 * Sealed class representing the screen routing state.
 */
sealed class SpeakingScreen {
    /**
     * A singleton, since the first step needs no data.
     */
    object Levels : SpeakingScreen()
    data class Topics(val level: ExamLevel) : SpeakingScreen()
    data class Practice(val level: ExamLevel, val topic: SpeakingTopic) : SpeakingScreen()
    data class Feedback(
        val level: ExamLevel,
        val topic: SpeakingTopic,
        val transcripts: List<String>,
        val aiJson: JSONObject
    ) : SpeakingScreen()
}

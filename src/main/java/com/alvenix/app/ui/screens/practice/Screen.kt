/*
 * Closed set of screen states: Levels carries no data, while each other case carries the exam
 * level or topic it shows.
 */
package com.alvenix.app.ui.screens.practice

import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.data.model.WritingPracticeTopic

sealed class Screen {
    object Levels : Screen()
    data class Topics(val level: ExamLevel) : Screen()
    data class Write(val topic: WritingPracticeTopic) : Screen()
    data class Feedback(val topic: WritingPracticeTopic, val responseJson: String, val originalText: String) : Screen()
    data class FreeSetup(val level: ExamLevel) : Screen()
}

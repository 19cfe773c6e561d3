/*
 * Maps each question kind to the lowercase, underscore-separated string held in raw.
 */
package com.alvenix.app.data.model

enum class QuestionType(val raw: String) {
    MULTIPLE_CHOICE("multiple_choice"), FILL_IN_BLANK("fill_in_blank"),
    WRITING("writing"), SPEAKING("speaking")
}

/*
 * Enumerates the three vocab quiz modes: FLASHCARD, CHOOSE_WORD and FILL_BLANK.
 */
package com.alvenix.app.ui.screens.vocab

internal enum class VocabQuizMode { FLASHCARD, CHOOSE_WORD, FILL_BLANK }

package com.alvenix.app.ui.screens.vocab

/**
 * Private top-level, so only this file can refer to it.
 */
private enum class VocabQuizMode { FLASHCARD, CHOOSE_WORD, FILL_BLANK }

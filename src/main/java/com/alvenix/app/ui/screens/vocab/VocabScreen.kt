/*
 * Lists the vocabulary screens as a sealed set, so a when over them can cover every case; most
 * carry the chosen level, and Study also records how study began.
 */
package com.alvenix.app.ui.screens.vocab

import com.alvenix.app.data.model.VocabLevelInfo

sealed class VocabScreen {
    object Home : VocabScreen()
    object Favorites : VocabScreen()
    data class LevelDetail(val level: VocabLevelInfo) : VocabScreen()
    data class WordList(val level: VocabLevelInfo) : VocabScreen()
    data class Poster(val level: VocabLevelInfo) : VocabScreen()
    data class Study(val level: VocabLevelInfo, val source: VocabStudySource) : VocabScreen()
    /**
     * Result carries only its data, with no level.
     */
    data class Result(val data: VocabResultData) : VocabScreen()
    data class WrongWords(val level: VocabLevelInfo) : VocabScreen()
}

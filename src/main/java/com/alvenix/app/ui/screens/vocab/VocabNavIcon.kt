/*
 * Enumerates the three navigation icon choices: BACK, CLOSE and NONE.
 */
package com.alvenix.app.ui.screens.vocab

internal enum class VocabNavIcon {
    BACK,
    CLOSE,
    NONE
}

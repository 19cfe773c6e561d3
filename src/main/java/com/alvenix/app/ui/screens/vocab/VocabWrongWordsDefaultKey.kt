/*
 * Key function that returns null for every item it receives.
 */
package com.alvenix.app.ui.screens.vocab

internal object VocabWrongWordsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}

/*
 * Lazy-list item composable that draws items[index] as a VocabWordRow with true, as the word-list
 * version does and unlike favorites.
 */
package com.alvenix.app.ui.screens.vocab

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alvenix.app.data.model.VocabWord

internal class VocabWrongWordsItemContent(
    private val items: List<VocabWord>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
                val word = items[index]
                VocabWordRow(word, true)
    }
}

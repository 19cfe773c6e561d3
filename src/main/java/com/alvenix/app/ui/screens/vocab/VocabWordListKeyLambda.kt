/*
 * Turns a per-word key function into an index function by passing items[index]; an out-of-range
 * index throws.
 */
package com.alvenix.app.ui.screens.vocab

import com.alvenix.app.data.model.VocabWord

internal class VocabWordListKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<VocabWord>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}

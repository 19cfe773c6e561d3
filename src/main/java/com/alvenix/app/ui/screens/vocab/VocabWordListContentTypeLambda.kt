/*
 * Turns a per-word content-type function into an index function by looking up items[index]; an
 * out-of-range index throws.
 */
package com.alvenix.app.ui.screens.vocab

import com.alvenix.app.data.model.VocabWord

internal class VocabWordListContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<VocabWord>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

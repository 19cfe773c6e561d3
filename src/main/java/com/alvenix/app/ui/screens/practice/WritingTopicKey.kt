/*
 * Turns a per-topic key function into an index lookup over the topics list, returning non-null
 * keys.
 */
package com.alvenix.app.ui.screens.practice

import com.alvenix.app.data.model.WritingPracticeTopic

internal class WritingTopicKey(
    private val key: (Any?) -> Any,
    private val items: List<WritingPracticeTopic>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

/*
 * Turns a per-topic content-type function into an index lookup over the topics list for a lazy
 * list.
 */
package com.alvenix.app.ui.screens.practice

import com.alvenix.app.data.model.WritingPracticeTopic

internal class WritingTopicContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<WritingPracticeTopic>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

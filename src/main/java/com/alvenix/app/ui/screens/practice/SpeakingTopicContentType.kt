/*
 * Turns a per-item content-type lambda into an index-based lookup over a fixed list.
 */
package com.alvenix.app.ui.screens.practice

internal class SpeakingTopicContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

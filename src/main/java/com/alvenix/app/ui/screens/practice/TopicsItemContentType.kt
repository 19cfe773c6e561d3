package com.alvenix.app.ui.screens.practice

/**
 * Turns an item content-type function into one over indices; the index must be within items.
 */
internal class TopicsItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}

/*
 * Maps a list index to its item's content type for lazy lists.
 */
package com.alvenix.app.ui.screens.course

internal class LessonItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

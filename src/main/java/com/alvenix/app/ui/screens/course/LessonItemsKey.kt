/*
 * Maps a list index to the key of its item.
 */
package com.alvenix.app.ui.screens.course

internal class LessonItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

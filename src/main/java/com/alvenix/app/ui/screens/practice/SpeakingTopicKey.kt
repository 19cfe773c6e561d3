/*
 * Turns a per-item key lambda into an index-based key lookup over a list.
 */
package com.alvenix.app.ui.screens.practice

internal class SpeakingTopicKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

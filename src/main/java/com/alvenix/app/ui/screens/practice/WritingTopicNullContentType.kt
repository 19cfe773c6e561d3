package com.alvenix.app.ui.screens.practice

/**
 * Returns null for every item, whatever the argument.
 */
internal object WritingTopicNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}

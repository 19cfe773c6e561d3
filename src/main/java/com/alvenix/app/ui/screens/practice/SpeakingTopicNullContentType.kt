package com.alvenix.app.ui.screens.practice

/**
 * Content-type function that returns null for every item, whatever the input.
 */
internal object SpeakingTopicNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}

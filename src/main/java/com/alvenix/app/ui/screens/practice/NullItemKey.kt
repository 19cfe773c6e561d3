package com.alvenix.app.ui.screens.practice

/**
 * Key function that returns null for every item, whatever the input.
 */
internal object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}

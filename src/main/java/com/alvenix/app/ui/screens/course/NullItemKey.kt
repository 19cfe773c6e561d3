package com.alvenix.app.ui.screens.course

/**
 * Ignores its argument and always returns null for any item.
 */
internal object NullItemKey : Function1<Any?, Any?> { override fun invoke(p1: Any?) = null }

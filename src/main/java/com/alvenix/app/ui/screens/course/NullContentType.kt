/*
 * Gives every item the same null content type.
 */
package com.alvenix.app.ui.screens.course

internal object NullContentType : (Any?) -> Any? { override fun invoke(item: Any?) = null }

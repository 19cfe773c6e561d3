package com.alvenix.app.ui.screens.practice

import kotlin.jvm.internal.Lambda

/**
 * Returns null for every item, whatever the argument.
 */
internal object TopicItemsKeyNull : Lambda<Void?>(1), Function1<Any?, Void?> {
    override fun invoke(it: Any?): Void? = null
}

package com.alvenix.app.ui.screens.practice

import com.alvenix.app.data.model.WritingPracticeTopic
import kotlin.jvm.internal.Lambda

internal class TopicItemsKey(
    private val key: Function1<Any?, Any>,
    private val items: List<WritingPracticeTopic>,
) : Lambda<Any>(1), Function1<Int, Any> {
    /**
     * Maps a list position to the caller's key for that topic; index must lie within items.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}

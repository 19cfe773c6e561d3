package com.alvenix.app.ui.screens.practice

import com.alvenix.app.data.model.WritingPracticeTopic
import kotlin.jvm.internal.Lambda

internal class TopicItemsContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<WritingPracticeTopic>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * Same index-to-item lookup as the key mapping, but for content type, and the result may be
     * null.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}

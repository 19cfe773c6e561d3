package com.alvenix.app.ui.screens.exam

import com.alvenix.app.data.model.ExamQuestion

// Item key lookup: passes the index and its question to [key].
internal class ExamItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<ExamQuestion>,
) : (Int) -> Any {
    /**
     * An index outside items throws before key is called.
     */
    override fun invoke(i: Int): Any = key(i, items[i])
}

/*
 * Content-type lookup for the question list; every in-range index yields null.
 */
package com.alvenix.app.ui.screens.exam

import com.alvenix.app.data.model.ExamQuestion

internal class ExamItemType(
    private val items: List<ExamQuestion>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}

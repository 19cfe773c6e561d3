package com.alvenix.app.ui.screens.exam

import androidx.compose.runtime.MutableIntState

import com.alvenix.app.data.model.ExamSection

// Jumps to the question at flat index [index] by resolving it to a part and question index.
internal class ExamLocateAction(
    private val index: Int,
    private val currentSection: ExamSection,
    private val partIdx: MutableIntState,
    private val qIdx: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // The part and question indices both come from one locate result for the current section.
        val (newPartIdx, newQIdx) = locate(currentSection, index)
        // Both indices are written back to back, so the part and question position change
        // together.
        partIdx.intValue = newPartIdx
        qIdx.intValue = newQIdx
    }
}

package com.alvenix.app.ui.screens.exam

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

// Cancels the section timer on dispose and, unless the section is completed,
// persists the last known remaining time.
internal class ExamTimerDisposer(
    private val timer: ExamTimer,
    private val sectionIndex: Int,
    private val lastRemainingMs: Ref.LongRef,
    private val completedSecs: MutableState<Set<Int>>,
    private val remainingMs: MutableState<Map<Int, Long>>,
    private val onProgressChange: (ExamProgressData) -> Unit,
    private val examStartedAt: Long,
    private val answers: MutableState<Map<String, String>>,
    private val secIdx: MutableIntState,
    private val partIdx: MutableIntState,
    private val qIdx: MutableIntState,
) : DisposableEffectResult {
    override fun dispose() {
        // Cancel before saving so no later onTick or onFinish changes lastRemainingMs after this
        // snapshot.
        timer.cancel()
        // Completed sections are skipped, and their stored remaining time stays as it was.
        if (!completedSecs.value.contains(sectionIndex)) {
            // lastRemainingMs is the latest tick value, or 0 after onFinish, so up to a second since
            // that tick is not counted.
            remainingMs.value = remainingMs.value + (sectionIndex to lastRemainingMs.element)
            persistNow(
                onProgressChange = onProgressChange,
                examStartedAt = examStartedAt,
                answers = answers.value,
                secIdx = secIdx.intValue,
                partIdx = partIdx.intValue,
                qIdx = qIdx.intValue,
                remainingMs = remainingMs.value,
                completedSecs = completedSecs.value,
            )
        }
    }
}

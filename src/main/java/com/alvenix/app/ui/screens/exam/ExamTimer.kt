/*
 * Runs a one-second CountDownTimer for one section and mirrors the time left into Compose state.
 * Each tick stores the raw milliseconds in lastRemainingMs, which ExamTimerDisposer also holds,
 * and whole seconds in remainingSecs. The tickCount passed in paces periodic saves of the full
 * progress snapshot through persistNow. On finish both are zeroed and timerExpired is set.
 */
package com.alvenix.app.ui.screens.exam

import android.os.CountDownTimer

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

// Countdown for the current section. Flips the expired flag when it reaches zero.
internal class ExamTimer(
    millis: Long,
    private val lastRemainingMs: Ref.LongRef,
    private val tickCount: Ref.IntRef,
    private val sectionIndex: Int,
    private val remainingSecs: MutableIntState,
    private val remainingMs: MutableState<Map<Int, Long>>,
    private val onProgressChange: (ExamProgressData) -> Unit,
    private val examStartedAt: Long,
    private val answers: MutableState<Map<String, String>>,
    private val secIdx: MutableIntState,
    private val partIdx: MutableIntState,
    private val qIdx: MutableIntState,
    private val completedSecs: MutableState<Set<Int>>,
    private val timerExpired: MutableState<Boolean>,
) : CountDownTimer(millis, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        lastRemainingMs.element = millisUntilFinished
        // Integer division floors, so 14999 ms left shows as 14 seconds.
        remainingSecs.intValue = (millisUntilFinished / 1000).toInt()
        // Persist the remaining time every 15 ticks.
        tickCount.element++
        if (tickCount.element % 15 == 0) {
            // Stores this section's time under its index, replacing any older entry, before the
            // snapshot reads remainingMs.value.
            remainingMs.value = remainingMs.value + (sectionIndex to millisUntilFinished)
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

    override fun onFinish() {
        // Zeroing lastRemainingMs means a later dispose saves 0 remaining for this section.
        lastRemainingMs.element = 0
        remainingSecs.intValue = 0
        timerExpired.value = true
    }
}

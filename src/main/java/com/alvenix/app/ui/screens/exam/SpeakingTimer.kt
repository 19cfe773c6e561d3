package com.alvenix.app.ui.screens.exam

import android.os.CountDownTimer
import android.util.Log

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

// Countdown for the speaking section; marks the section as timed out when it reaches zero.
internal class SpeakingTimer(
    private val tickCount: Ref.IntRef,
    private val onPersistRemaining: (Int) -> Unit,
    private val remainingSecs: MutableIntState,
    private val sectionTimedOut: MutableState<Boolean>,
    millis: Long,
) : CountDownTimer(millis, 1000) {
    override fun onTick(ms: Long) {
        remainingSecs.intValue = (ms / 1000).toInt()
        // Persist the remaining time every 15 ticks.
        tickCount.element++
        if (tickCount.element % 15 == 0) {
            // Only whole seconds are persisted, so up to one second of precision is dropped.
            onPersistRemaining(remainingSecs.intValue)
        }
    }

    override fun onFinish() {
        remainingSecs.intValue = 0
        Log.i("ExamSpeak", "⏰ Speaking section time up, auto-completing")
        // remainingSecs is zeroed before the flag, so anything reacting to sectionTimedOut already
        // sees 0.
        sectionTimedOut.value = true
    }
}

package com.alvenix.app.ui.screens.exam

import android.os.CountDownTimer
import android.speech.tts.TextToSpeech
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Cleanup for the speaking section: stops the timer, recording and speech, then saves the remaining time. */
class SpeakingSectionDisposable(
    private val task: CountDownTimer,
    private val tts: TextToSpeech?,
    private val onPersistRemaining: (Int) -> Unit,
    private val isRec: MutableState<Boolean>,
    private val recorder: MutableState<RecState?>,
    private val recDur: MutableFloatState,
    private val trans: MutableState<TransState?>,
    private val ci: MutableIntState,
    private val recs: MutableState<List<RecResult>>,
    private val remS: MutableIntState
) : DisposableEffectResult {
    override fun dispose() {
        // The timer is cancelled first so it cannot tick or finish during cleanup. The remaining
        // value is saved last, after recording and speech have stopped.
        task.cancel()
        stopRec(isRec, recorder, recDur, trans, ci, recs)
        tts?.stop()
        onPersistRemaining(remS.intValue)
    }
}

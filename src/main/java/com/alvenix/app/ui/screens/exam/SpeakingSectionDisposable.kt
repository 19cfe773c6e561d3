/*
 * Implements Compose's DisposableEffectResult, so a DisposableEffect can return this object and
 * have dispose run when the effect leaves composition. It carries the shared states that stopRec
 * receives, along with the timer, an optional TextToSpeech and a callback that receives the
 * remaining seconds.
 */
package com.alvenix.app.ui.screens.exam

import android.os.CountDownTimer
import android.speech.tts.TextToSpeech
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Cleanup for the speaking section: stops the timer, recording and speech, then saves the remaining time. */
class SpeakingSectionDisposable(
    private val timer: CountDownTimer,
    private val tts: TextToSpeech?,
    private val onPersistRemaining: (Int) -> Unit,
    private val isRec: MutableState<Boolean>,
    private val recorder: MutableState<RecState?>,
    private val recDur: MutableFloatState,
    private val transcription: MutableState<TransState?>,
    private val currentIndex: MutableIntState,
    private val recs: MutableState<List<RecResult>>,
    private val remainingSecs: MutableIntState
) : DisposableEffectResult {
    /**
     * A null tts is skipped; the remaining seconds are read at dispose time and passed unchanged.
     */
    override fun dispose() {
        timer.cancel()
        stopRec(isRec, recorder, recDur, transcription, currentIndex, recs)
        tts?.stop()
        onPersistRemaining(remainingSecs.intValue)
    }
}

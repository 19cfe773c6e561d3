/*
 * Frees a practice screen's audio recorder and player when its Compose effect is disposed. The
 * recorder goes through AudioRecordingHelper, and the player is read from state at dispose time.
 */
package com.alvenix.app.ui.screens.practice

import android.media.MediaPlayer
import android.media.MediaRecorder
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.alvenix.app.util.AudioRecordingHelper

class RecordingDisposable(
    private val recorder: MutableState<MediaRecorder?>,
    private val player: MutableState<MediaPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
        AudioRecordingHelper.safeStopAndRelease(recorder.value)
        // Stop and release sit in separate try blocks so release still runs if stop throws. A null
        // player skips both calls.
        try {
            player.value?.stop()
        } catch (e: Exception) {
        }
        try {
            player.value?.release()
        } catch (e: Exception) {
        }
    }
}

/*
 * Stops and then shuts down a TextToSpeech engine when its Compose effect is disposed. Each call
 * is guarded so shutdown still runs if stop throws.
 */
package com.alvenix.app.ui.screens.practice

import android.speech.tts.TextToSpeech
import androidx.compose.runtime.DisposableEffectResult

class TtsDisposable(private val engine: TextToSpeech) : DisposableEffectResult {
    override fun dispose() {
        try {
            engine.stop()
        } catch (e: Exception) {
        }
        try {
            engine.shutdown()
        } catch (e: Exception) {
        }
    }
}

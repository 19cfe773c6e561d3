package com.alvenix.app.ui.screens.exam

import androidx.compose.runtime.DisposableEffectResult

// Releases the audio controller on dispose.
internal class ExamAudioDisposer(
    private val audioController: ExamAudioController,
) : DisposableEffectResult {
    override fun dispose() {
        // Runs each time the effect is disposed, so the controller is released with it.
        audioController.release()
    }
}

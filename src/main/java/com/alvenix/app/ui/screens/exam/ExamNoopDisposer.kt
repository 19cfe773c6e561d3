package com.alvenix.app.ui.screens.exam

import androidx.compose.runtime.DisposableEffectResult

// Dispose result with nothing to clean up.
internal class ExamNoopDisposer : DisposableEffectResult {
    /**
     * Disposing has no effect and may run any number of times.
     */
    override fun dispose() {}
}

/*
 * Detaches a lifecycle observer from its owner when the enclosing Compose effect is disposed, so
 * it stops receiving events.
 */
package com.alvenix.app.ui.screens.exam

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ExamObserverDisposer(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}

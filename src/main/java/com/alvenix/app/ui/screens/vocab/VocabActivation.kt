/*
 * Submits an activation code for the current phone number and reports the outcome only through the
 * caller's Compose state: success closes the dialog, shows a toast and bumps loadTick, while
 * failure fills activationError.
 */
package com.alvenix.app.ui.screens.vocab

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.alvenix.app.util.NetworkHelper
import com.alvenix.app.util.VocabApi

internal suspend fun activateVocabCode(
    context: Context,
    code: String,
    showActivationDialog: MutableState<Boolean>,
    loadTick: MutableIntState,
    activationError: MutableState<String?>,
    activationLoading: MutableState<Boolean>
) {
    try {
        val result = NetworkHelper.activateCode(VocabApi.currentPhone(context), code)
        // A missing "error" field defaults to true, so such a response counts as failure unless
        // its message carries the already-activated phrase.
        val error = result.optBoolean("error", true)
        val message = result.optString("message", "")
        // An "already activated" error is treated as success
        val alreadyActivated = error && message.contains("已经激活")
        val ok = !error || alreadyActivated
        if (!ok) {
            activationError.value = message.ifEmpty { "激活码无效或已被使用" }
            return
        }
        showActivationDialog.value = false
        Toast.makeText(
            context,
            if (alreadyActivated) "已激活，状态已刷新" else "激活成功！",
            Toast.LENGTH_SHORT
        ).show()
        loadTick.intValue = loadTick.intValue + 1
    } catch (_: Exception) {
        activationError.value = "网络错误，请稍后重试"
    } finally {
        // Runs on every path, including the early return and caught exceptions, so the loading
        // flag never stays set.
        activationLoading.value = false
    }
}

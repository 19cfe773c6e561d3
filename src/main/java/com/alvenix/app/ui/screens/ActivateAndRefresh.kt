/*
 * Sends an activation code for a phone number. On success, including the already-activated case,
 * it closes the dialog, reloads activated mock levels from the server and reloads that phone's
 * saved exam results. Failures land in activationError, and loading is cleared on every exit.
 */
package com.alvenix.app.ui.screens

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.alvenix.app.util.NetworkHelper

suspend fun activateAndRefresh(
    phone: String,
    code: String,
    context: Context,
    showActivationDialog: MutableState<Boolean>,
    activatedMockLevels: MutableState<Set<String>>,
    prefs: SharedPreferences,
    examResults: MutableState<Map<String, ScoreData>>,
    activationError: MutableState<String>,
    activationLoading: MutableState<Boolean>,
) {
    try {
        val result = NetworkHelper.activateCode(phone, code)
        // Defaulting to true means a reply without an error field counts as a failure.
        val resultError = result.optBoolean("error", true)
        val resultMessage = result.optString("message", "")
        // An "already activated" error is treated as success so the state gets refreshed
        val alreadyActivated = resultError && resultMessage.contains("已经激活")
        
        if (!resultError || alreadyActivated) {
            showActivationDialog.value = false
            val toastMsg = if (alreadyActivated) "已激活，状态已刷新" else "激活成功！"
            Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show()
            
            // This runs after the dialog is closed and the toast shown. If this call or the parse
            // throws, the catch still sets the network error even though activation succeeded.
            val newLevels = NetworkHelper.checkPermissions(phone)
            parseActivatedLevels(activatedMockLevels, newLevels)
            examResults.value = loadExamResultsFromPrefs(prefs, phone)
        } else {
            activationError.value = resultMessage.ifEmpty { "激活码无效或已被使用" }
        }
    } catch (e: Exception) {
        activationError.value = "网络错误，请稍后重试"
    } finally {
        activationLoading.value = false
    }
}

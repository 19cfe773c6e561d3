/*
 * Activates an exam code for the stored phone number and writes the outcome into Compose state: an
 * error message on failure, or a closed dialog, a toast and refreshed KET, PET and FCE statuses on
 * success.
 */
package com.alvenix.app.ui.screens

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.alvenix.app.util.NetworkHelper
import com.alvenix.app.util.SecureStorage

internal suspend fun activateExamCode(
    context: Context,
    code: String,
    activationError: MutableState<String>,
    activationLoading: MutableState<Boolean>,
    showActivationDialog: MutableState<Boolean>,
    prefs: SharedPreferences,
    ketStatus: MutableState<ExamCardStatus>,
    petStatus: MutableState<ExamCardStatus>,
    fceStatus: MutableState<ExamCardStatus>
) {
    try {
        val phone = SecureStorage.getPhone(context) ?: ""
        // Turning a null phone into an empty string lets one blank check stop the call before any
        // network request.
        if (phone.isBlank()) {
            activationError.value = "未登录，请重新登录"
            activationLoading.value = false
            return
        }
        val result = NetworkHelper.activateCode(phone, code)
        // The error flag defaults to true, so a response without it counts as a failure, showing
        // the server message or a default.
        if (result.optBoolean("error", true)) {
            activationError.value = result.optString("message", "激活码无效或已被使用")
        } else {
            showActivationDialog.value = false
            Toast.makeText(context, "激活成功！", Toast.LENGTH_SHORT).show()
            // The cards are refreshed after activation so they show the newly granted access.
            refreshStatuses(context, prefs, ketStatus, petStatus, fceStatus)
        }
    } catch (e: Exception) {
        activationError.value = "网络错误，请稍后重试"
    } finally {
        // This also runs after the early return and after a caught exception.
        activationLoading.value = false
    }
}

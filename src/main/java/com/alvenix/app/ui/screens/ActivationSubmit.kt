/*
 * Submits an activation code for the logged-in phone number and drives caller-owned Compose state
 * for the loading flag, error text, activated levels and dialog visibility. It reads the phone
 * from SecureStorage, verifies the trimmed, upper-cased code, then re-syncs activated levels from
 * the server. The dialog closes and a toast appears only when both the verification and the sync
 * succeed.
 */
package com.alvenix.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.alvenix.app.util.CourseActivationStorage
import com.alvenix.app.util.SecureStorage

// ── 提交激活码 ────────────────────────────────────────────────────

suspend fun submitActivationCode(
    context: Context,
    code: String,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    activatedLevels: MutableState<Set<String>>,
    showActivationDialog: MutableState<Boolean>,
) {
    loading.value = true
    // Clears any earlier message so a stale error is not shown during a retry.
    error.value = null
    val phone = SecureStorage.getPhone(context)
    if (phone.isNullOrEmpty()) {
        error.value = "未登录，请重新登录"
        loading.value = false
        return
    }
    // Normalises the input, so " ab12 " becomes "AB12" before verification.
    val upperCode = code.trim().uppercase()
    verifyActivationCode(phone, upperCode).fold(
        onSuccess = { levelName ->
            loading.value = false
            // 立即从服务器刷新已激活状态到本地
            CourseActivationStorage.syncFromServer(context, phone)
                .onSuccess { levels ->
                    activatedLevels.value = levels
                    showActivationDialog.value = false
                    Toast.makeText(context, "激活成功 🎉 $levelName", Toast.LENGTH_LONG).show()
                }
                .onFailure {
                    // 激活成功但同步失败：提示用户刷新
                    error.value = "激活成功但同步失败，请下拉刷新"
                }
        },
        onFailure = { e ->
            loading.value = false
            error.value = e.message ?: "激活失败"
        }
    )
}

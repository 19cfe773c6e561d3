/*
 * Redeems an activation code for the logged-in phone and reports progress, errors and success
 * through the Compose states passed in. The server check runs first. Only if it succeeds is the
 * local activation record synced from the server. Only after that sync succeeds is this level
 * re-checked and the dialog closed.
 */
package com.alvenix.app.ui.screens.course

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.alvenix.app.ui.screens.verifyActivationCode
import com.alvenix.app.util.CourseActivationStorage
import com.alvenix.app.util.SecureStorage
import java.util.Locale

internal suspend fun activateCourse(
    context: Context,
    rawCode: String,
    levelKey: String,
    activationLoading: MutableState<Boolean>,
    activationError: MutableState<String?>,
    isActivated: MutableState<Boolean>,
    showActivationDialog: MutableState<Boolean>
) {
    activationLoading.value = true; activationError.value = null
    val phone = SecureStorage.getPhone(context)
    if (phone.isNullOrEmpty()) {
        activationError.value = "未登录，请重新登录"
        activationLoading.value = false
        return
    }
    // Trimmed and upper-cased with the root locale, so " ab12 " is sent as "AB12" whatever the
    // device language.
    val code = rawCode.trim().uppercase(Locale.ROOT)

    // Loading is cleared right after verification, so it is already false while the sync runs.
    verifyActivationCode(phone, code)
        .also { activationLoading.value = false }
        .onSuccess { actCode ->
            CourseActivationStorage.syncFromServer(context, phone)
                .onSuccess {
                    isActivated.value = CourseActivationStorage.isActivated(context, levelKey)
                    showActivationDialog.value = false
                    Toast.makeText(context, "激活成功 🎉 $actCode", Toast.LENGTH_LONG).show()
                }
                .onFailure { activationError.value = "激活成功但同步失败，请返回重进" }
        }
        .onFailure { activationError.value = it.message ?: "激活失败" }
}

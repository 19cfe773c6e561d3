/*
 * Asks the backend to delete the phone's account and picks a toast message from the outcome. It
 * then clears local storage and logs out whatever that outcome was.
 */
package com.alvenix.app.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.alvenix.app.util.NetworkHelper
import com.alvenix.app.util.SecureStorage

suspend fun deleteAccountAndLogout(
    phone: String,
    context: Context,
    onLogout: () -> Unit,
    showDeleteDialog: MutableState<Boolean>,
) {
    val message = try {
        val result = NetworkHelper.deleteAccount(phone)
        val error = result.optBoolean("error", true)
        // A missing error field defaults to true, giving the deferred-processing message rather
        // than the success one.
        if (!error) "账号已删除" else "本地数据已清除（后端将稍后处理）"
    } catch (e: Exception) {
        "本地数据已清除（网络异常，后端将稍后处理）"
    }
    // Local data is cleared and the user logged out whatever the backend answered
    SecureStorage.clearAll(context)
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    onLogout()
    showDeleteDialog.value = false
}

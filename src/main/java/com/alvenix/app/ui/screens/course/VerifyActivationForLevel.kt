package com.alvenix.app.ui.screens.course

import com.alvenix.app.util.NetworkHelper

/**
 * Redeems a course code opened from levelKey's detail. Only an explicit "error": false succeeds; the
 * server's message is the failure text. The caller syncs and re-reads levelKey from storage.
 */
internal suspend fun verifyActivationForLevel(phone: String, code: String, levelKey: String): Result<String> = runCatching {
    val resp = NetworkHelper.activateCode(phone, code)
    val message = resp.optString("message", "")
    if (resp.optBoolean("error", true)) throw Exception(message.ifEmpty { "激活码无效或已被使用" })
    message.ifEmpty { "激活成功" }
}

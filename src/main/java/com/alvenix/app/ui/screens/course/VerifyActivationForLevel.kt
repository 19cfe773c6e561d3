package com.alvenix.app.ui.screens.course

import com.alvenix.app.util.NetworkHelper

/**
 * Redeems a course code for levelKey. Only an explicit "error": false succeeds; the server's message
 * is the failure text. A code whose activation names another course level is refused, as the
 * mock-exam retake refuses a code for another exam level; an absent level skips that check.
 */
internal suspend fun verifyActivationForLevel(phone: String, code: String, levelKey: String): Result<String> = runCatching {
    val resp = NetworkHelper.activateCode(phone, code)
    val message = resp.optString("message", "")
    if (resp.optBoolean("error", true)) throw Exception(message.ifEmpty { "激活码无效或已被使用" })
    val level = resp.optJSONObject("activation")?.optString("level", "") ?: ""
    if (level.isNotEmpty() && level != levelKey) throw Exception("该激活码适用于 $level 课程，不适用于 $levelKey")
    message.ifEmpty { "激活成功" }
}

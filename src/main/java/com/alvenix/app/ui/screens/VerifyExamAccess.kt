/*
 * Wraps the exam-access check in a single request and supplies the text for a used-up quota; a
 * null response also gets the fixed text.
 */
package com.alvenix.app.ui.screens

import com.alvenix.app.util.NetworkHelper
import org.json.JSONObject

/**
 * 模考次数校验：{"allowed", "message", "remaining"}；网络或解析失败返回 null（调用方视为允许）。
 */
internal suspend fun verifyExamAccess(phone: String, level: String): JSONObject? = try {
    NetworkHelper.post(NetworkHelper.COURSE_SERVICE, "/verify-exam-access", mapOf("phone" to phone, "level" to level))
} catch (e: Exception) {
    null
}

/** 次数用完弹窗的文字：服务端 message 优先，否则固定文字。 */
internal fun quotaMessage(resp: JSONObject?, level: String): String =
    resp?.optString("message", "").orEmpty().ifEmpty { "$level 模考次数已用完，请输入新的激活码后再考" }

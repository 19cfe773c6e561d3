/*
 * Wraps OkHttp calls to three backends in suspend functions that each return a JSONObject. Each
 * endpoint helper only builds a body map and picks a base URL and path. post and get switch to the
 * IO dispatcher, run one blocking call on the shared client and parse the reply. Several course
 * calls start from ApiHelper.signedParams(phone) and add their own fields afterwards, so a caller
 * field can replace a signed key of the same name.
 */
package com.alvenix.app.util

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * 统一网络请求助手
 */
object NetworkHelper {

    private const val SMS_SERVICE = "https://messaging-api.example"
    private const val JIANJIN_API = "https://partner-api.example"
    /**
     * Internal so other classes in the module can reach the same host.
     */
    internal const val COURSE_SERVICE = "https://learning-api.example"

    /**
     * One client is shared by every call, so its connection pool and timeouts apply to all three
     * hosts.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    private val JSON_TYPE = "application/json; charset=utf-8".toMediaType()

    // ═══════════════════════════════
    // 基础请求
    // ═══════════════════════════════

    /**
     * POST 请求 + JSON body
     */
    suspend fun post(baseUrl: String, path: String, body: Map<String, Any?>): JSONObject {
        // Only JSON parse failures are caught; exceptions from execute reach the caller. A non-2xx
        // status with a JSON body is returned as parsed, so callers must read the body's own
        // fields to detect errors.
        return withContext(Dispatchers.IO) {
            val json = JSONObject(body).toString()
            val request = Request.Builder()
                .url("$baseUrl$path")
                .post(json.toRequestBody(JSON_TYPE))
                .build()
            val response = client.newCall(request).execute()
            val bodyStr = response.body?.string() ?: "{}"
            // Non-JSON text, including an empty body, becomes an error object. For example, an
            // HTML 503 page gives a message ending in (503), with its first 200 characters in
            // _raw.
            try {
                JSONObject(bodyStr)
            } catch (_: Exception) {
                JSONObject().apply {
                    put("error", true)
                    put("message", if (response.code in 200..299) "响应解析失败" else "服务暂时不可用 (${response.code})")
                    put("_raw", bodyStr.take(200)) // 前 200 字符
                }
            }
        }
    }

    /**
     * GET 请求
     */
    suspend fun get(baseUrl: String, path: String): JSONObject {
        return withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url("$baseUrl$path")
                .get()
                .build()
            val response = client.newCall(request).execute()
            // Unlike post, a body that is not a JSON object throws here instead of becoming an
            // error object.
            JSONObject(response.body?.string() ?: "{}")
        }
    }

    // ═══════════════════════════════
    // 语义化快捷方法
    // ═══════════════════════════════

    suspend fun sendSmsCode(phone: String): JSONObject {
        return post(SMS_SERVICE, "/send-code", mapOf("phone" to phone))
    }

    suspend fun verifySmsCode(phone: String, code: String): JSONObject {
        return post(SMS_SERVICE, "/verify-code", mapOf("phone" to phone, "code" to code))
    }

    suspend fun jianjinRegister(phone: String): JSONObject {
        return post(JIANJIN_API, "/register", mapOf("phone" to phone))
    }

    suspend fun jianjinLogin(phone: String): JSONObject {
        return post(JIANJIN_API, "/login", mapOf("phone" to phone))
    }

    suspend fun checkPermissions(phone: String): JSONObject {
        return post(COURSE_SERVICE, "/check-permissions", mapOf("phone" to phone))
    }

    suspend fun getPlayAuth(phone: String, videoId: String): JSONObject {
        // The signed map is copied into a mutable one so videoId can be added; because videoId is
        // set last, it wins over a signed key of the same name.
        val body = ApiHelper.signedParams(phone).toMutableMap()
        body["videoId"] = videoId
        return post(COURSE_SERVICE, "/get-play-auth", body)
    }

    suspend fun submitExamResult(phone: String, result: Map<String, Any?>): JSONObject {
        val body: MutableMap<String, Any?> = ApiHelper.signedParams(phone).toMutableMap()
        body.putAll(result)
        return post(COURSE_SERVICE, "/submit-exam-result", body)
    }

    /**
     * Unsigned, like checkPermissions: only these three fields are sent.
     */
    suspend fun hasCompletedExam(phone: String, level: String, activationCode: String): JSONObject {
        return post(COURSE_SERVICE, "/has-completed-exam", mapOf(
            "phone" to phone,
            "level" to level,
            "activation_code" to activationCode
        ))
    }

    suspend fun reportWatchEvent(phone: String, data: Map<String, Any?>): JSONObject {
        val body: MutableMap<String, Any?> = ApiHelper.signedParams(phone).toMutableMap()
        body.putAll(data)
        return post(COURSE_SERVICE, "/report-watch-event", body)
    }

    suspend fun getQrUrl(): JSONObject {
        return get(COURSE_SERVICE, "/admin/get-qr-url")
    }

    /**
     * The code is trimmed and upper-cased before sending, so " ket-ab1 " goes as "KET-AB1".
     * DevAutoActivator posts to the same path but sends its codes unchanged.
     */
    suspend fun activateCode(phone: String, code: String): JSONObject {
        return post(COURSE_SERVICE, "/verify-activation", mapOf(
            "phone" to phone,
            "code" to code.trim().uppercase()
        ))
    }

    /**
     * Sends only the signed params for the phone, with no extra fields.
     */
    suspend fun deleteAccount(phone: String): JSONObject {
        val body = ApiHelper.signedParams(phone).toMutableMap()
        return post(COURSE_SERVICE, "/delete-account", body)
    }
}

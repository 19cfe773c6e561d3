/*
 * When its compile-time switch is on and the preferences flag is unset, posts each listed code
 * with the user's phone to the verify-activation endpoint on a background IO coroutine, then
 * records that the run happened. activateAllOnce reads the flag and phone on the caller's thread
 * and hands the loop to scope. verifyActivation does one blocking HTTP exchange per code and
 * reduces the reply to a Boolean.
 */
package com.alvenix.app.util

import android.content.Context
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 开发测试版：自动激活全部激活码。
 */
object DevAutoActivator {

    private const val TAG = "DevActivator"
    private const val PREFS_NAME = "study_pathway"
    private const val KEY_ACTIVATED = "dev_auto_activated_v1"
    /**
     * While false, activateAllOnce returns at its first line, so no request is sent.
     */
    private const val DEV_AUTO_ACTIVATE = false
    private const val BASE_URL = "https://learning-api.example"

    /**
     * SupervisorJob keeps one failed child from cancelling the others; the scope lives as long as
     * this object.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // 全部6个激活码：剑桥KET/PET/FCE 写作+口语
    internal val ACTIVATION_CODES = listOf(
        "<KET_WRITING_CODE>" to "KET Writing",
        "<KET_SPEAKING_CODE>" to "KET Speaking",
        "<PET_WRITING_CODE>" to "PET Writing",
        "<PET_SPEAKING_CODE>" to "PET Speaking",
        "<FCE_WRITING_CODE>" to "FCE Writing",
        "<FCE_SPEAKING_CODE>" to "FCE Speaking",
    )

    /**
     * 如果还没激活过，自动激活全部。
     */
    fun activateAllOnce(context: Context) {
        if (!DEV_AUTO_ACTIVATE) return
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_ACTIVATED, false)) return

        val phone = VocabApi.currentPhone(context)

        scope.launch {
            var ok = 0
            val fail = mutableListOf<String>()
            // Codes are tried one at a time in list order; an exception from verifyActivation
            // counts as a failure and does not stop the loop.
            for ((code, name) in ACTIVATION_CODES) {
                // 请求异常按失败处理
                val success = runCatching { verifyActivation(phone, code) }.getOrDefault(false)
                if (success) {
                    ok++
                    Log.d(TAG, "✅ $name activated")
                } else {
                    // 可能是已激活，也可能是真的失败
                    fail.add(name)
                    Log.w(TAG, "❌ $name failed")
                }
            }
            // Written even when every code failed, so failed codes are not retried on later calls.
            prefs.edit().putBoolean(KEY_ACTIVATED, true).apply()
            Log.i(TAG, "Auto-activation done: $ok/${ACTIVATION_CODES.size}")
            if (fail.isNotEmpty()) {
                Log.w(TAG, "Failed codes (may already be active): $fail")
            }
        }
    }

    /**
     * Blocking, so it must run off the main thread. Returns false on a non-200 status or a body
     * that is not a JSON object; IO errors are thrown to the caller.
     */
    internal fun verifyActivation(phone: String, code: String): Boolean {
        val json = JSONObject().apply {
            put("phone", phone)
            put("code", code)
        }.toString()

        val conn = URL("$BASE_URL/verify-activation").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        conn.connectTimeout = 15000
        conn.readTimeout = 15000
        conn.outputStream.use { it.write(json.toByteArray()) }

        val responseCode = conn.responseCode
        if (responseCode != HttpURLConnection.HTTP_OK) return false
        val body = conn.inputStream.bufferedReader().use { it.readText() }
        val result = runCatching { JSONObject(body) }.getOrNull() ?: return false
        // A missing error field counts as an error. For example, {"success":false} gives false
        // unless the raw body contains 已激活 or already, while {"error":false} alone gives true.
        val error = result.optBoolean("error", true)
        val success = result.optBoolean("success", false)
        val already = body.contains("已激活") || body.contains("already")
        return success || !error || already
    }
}

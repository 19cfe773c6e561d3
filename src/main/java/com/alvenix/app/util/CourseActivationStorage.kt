/*
 * Keeps the set of activated course levels in private SharedPreferences and refreshes it from a
 * server. The local readers and writers all share one string-set key. syncFromServer posts the
 * phone number, parses course_levels from the reply and overwrites the stored set only on success.
 */
package com.alvenix.app.util

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object CourseActivationStorage {

    private const val PREFS_NAME = "course_activation"
    private const val KEY_ACTIVATED_LEVELS = "activated_levels"
    private const val BASE_URL = "https://course-service.example"
    private const val TAG = "CourseActivation"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isActivated(context: Context, level: String): Boolean =
        getActivated(context).contains(level)

    fun hasAny(context: Context): Boolean =
        getActivated(context).isNotEmpty()

    /**
     * The Elvis fallback covers a null return from getStringSet, so callers always get a non-null
     * set.
     */
    fun getActivated(context: Context): Set<String> {
        return prefs(context).getStringSet(KEY_ACTIVATED_LEVELS, emptySet()) ?: emptySet()
    }

    fun activate(context: Context, level: String) {
        // SharedPreferences must not have its returned set modified in place, so activate copies
        // it first. Adding a level that is already present leaves the set unchanged.
        val levels = getActivated(context).toMutableSet()
        levels.add(level)
        prefs(context).edit().putStringSet(KEY_ACTIVATED_LEVELS, levels).apply()
    }

    /** 直接覆盖（同步服务器结果用，不保留旧值） */
    fun setActivated(context: Context, levels: Set<String>) {
        // apply writes asynchronously, but an immediate getActivated still sees the new set from
        // memory.
        prefs(context).edit().putStringSet(KEY_ACTIVATED_LEVELS, levels).apply()
    }

    fun clear(context: Context) {
        prefs(context).edit().remove(KEY_ACTIVATED_LEVELS).apply()
    }

    /**
     * 从服务器同步激活状态，成功后覆盖本地记录
     * @return 同步成功返回激活的课程列表，网络失败、HTTP 错误或服务端报错返回 failure
     */
    suspend fun syncFromServer(context: Context, phone: String): Result<Set<String>> =
        withContext(Dispatchers.IO) {
            // An empty phone fails before any connection is opened, and the stored levels stay
            // untouched.
            if (phone.isEmpty()) return@withContext Result.failure(IllegalArgumentException("phone is empty"))

            var conn: HttpURLConnection? = null
            try {
                conn = (URL("$BASE_URL/check-permissions").openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    setRequestProperty("Content-Type", "application/json")
                    // The connect timeout is 10 seconds and the read timeout is 15. A timeout
                    // throws and ends up in the catch below.
                    connectTimeout = 10_000
                    readTimeout = 15_000
                    doOutput = true
                }
                val body = JSONObject(mapOf("phone" to phone)).toString()
                conn.outputStream.use { it.write(body.toByteArray()) }

                // Reading responseCode sends the request. Any status outside 200–299, such as 404,
                // returns failure and leaves the local set as it was.
                val code = conn.responseCode
                if (code !in 200..299) {
                    return@withContext Result.failure(Exception("HTTP $code from /check-permissions"))
                }
                val response = conn.inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(response)
                // A 2xx reply with "error": true still counts as failure. Its message is used, or
                // a default text when it is missing.
                if (json.optBoolean("error", false)) {
                    return@withContext Result.failure(
                        Exception(json.optString("message", "server returned error"))
                    )
                }
                // A missing course_levels array yields an empty set, and that empty set still
                // overwrites, and so clears, the stored levels.
                val arr = json.optJSONArray("course_levels")
                val levels = mutableSetOf<String>()
                if (arr != null) {
                    for (i in 0 until arr.length()) {
                        val lvl = arr.optString(i)
                        // optString returns an empty string for null or missing entries, so those
                        // are skipped. Duplicate levels collapse in the set.
                        if (lvl.isNotEmpty()) levels.add(lvl)
                    }
                }
                setActivated(context, levels)
                Result.success(levels)
            } catch (e: Exception) {
                Result.failure(e)
            } finally {
                // finally runs on every path, including the early returns, so the connection is
                // always disconnected.
                conn?.disconnect()
            }
        }
}

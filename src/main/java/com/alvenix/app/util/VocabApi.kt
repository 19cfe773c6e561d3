/*
 * Wraps the vocabulary-study endpoints as suspend functions, each of which sends one JSON POST
 * through the private post helper and turns the reply into model lists, pairs, triples or the raw
 * JSONObject. post runs on the IO dispatcher and builds its body from ApiHelper.signedParams, the
 * phone from currentPhone and the fields for that call. It returns null when any exception is
 * thrown, and the public calls turn that null into empty results, a null return or, for unit
 * sessions, an error message. The calls that return words share parseWordArray, which skips
 * entries that are not objects.
 */
package com.alvenix.app.util

import android.content.Context
import android.util.Log

import com.alvenix.app.data.model.VocabLevelInfo
import com.alvenix.app.data.model.VocabUnitInfo
import com.alvenix.app.data.model.VocabWord

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * 词汇学习 API 客户端
 */
object VocabApi {

    /**
     * Each request URL is this base followed by the endpoint path, for example "/vocab/levels".
     */
    private const val BASE_URL = "https://course-service.example"
    private const val TAG = "VocabApi"

    /**
     * Fields are put in a fixed order: signed params, then phone, then the string extras, then
     * jsonExtras, so a later put replaces an earlier key of the same name. A reply that is not
     * JSON also throws, so it returns null like a network error.
     */
    private suspend fun post(
        context: Context,
        path: String,
        extras: Map<String, String> = emptyMap(),
        jsonExtras: ((JSONObject) -> Unit)? = null
    ): JSONObject? {
        return withContext(Dispatchers.IO) {
            val phone = currentPhone(context)
            val body = JSONObject()
            // The phone read once above feeds both the signed params and the "phone" field, so the
            // two always carry the same value.
            ApiHelper.signedParams(phone).forEach { (k, v) -> body.put(k, v) }
            body.put("phone", phone)
            extras.forEach { (k, v) -> body.put(k, v) }
            jsonExtras?.invoke(body)

            var conn: HttpURLConnection? = null
            try {
                conn = (URL(BASE_URL + path).openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    connectTimeout = 15000
                    readTimeout = 30000
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                }
                conn.outputStream.use { it.write(body.toString().toByteArray()) }
                // Replies outside 2xx are still read and parsed. errorStream is used first and
                // inputStream only when it is null, so a JSON error body reaches the caller
                // instead of null.
                val isOk = conn.responseCode in 200..299
                val stream = if (isOk) conn.inputStream else (conn.errorStream ?: conn.inputStream)
                val text = stream.bufferedReader().use { it.readText() }
                Log.d(TAG, "$path -> HTTP ${conn.responseCode}, ${text.take(200)}")
                JSONObject(text)
            } catch (e: Exception) {
                Log.e(TAG, "$path 请求失败: ${e.message}")
                null
            } finally {
                // This runs in finally, so the connection is released after both success and
                // failure. conn stays null if building the URL or opening the connection threw.
                conn?.disconnect()
            }
        }
    }

    /**
     * Returns an empty list when json is null or the key holds no array. Elements that are not
     * JSON objects are dropped, so the result can be shorter than the array.
     */
    private fun parseWordArray(json: JSONObject?, key: String): List<VocabWord> {
        val arr = json?.optJSONArray(key) ?: return emptyList()
        val list = ArrayList<VocabWord>(arr.length())
        for (i in 0 until arr.length()) {
            arr.optJSONObject(i)?.let { list.add(VocabWord.fromJson(it)) }
        }
        return list
    }

    /**
     * The secure-storage value wins. Only a null or blank value falls through to the "userPhone"
     * preference, and a missing preference gives "" rather than null.
     */
    fun currentPhone(context: Context): String {
        val securePhone = SecureStorage.getPhone(context)
        if (!securePhone.isNullOrBlank()) return securePhone
        return context.getSharedPreferences("study_pathway", Context.MODE_PRIVATE)
            .getString("userPhone", "") ?: ""
    }

    // ── 1. 获取配套词书列表 ──
    suspend fun getLevels(context: Context): List<VocabLevelInfo> {
        // A failed request and an empty or missing "levels" array both give an empty list, so
        // callers cannot tell them apart.
        val json = post(context, "/vocab/levels") ?: return emptyList()
        val arr = json.optJSONArray("levels") ?: return emptyList()
        val list = ArrayList<VocabLevelInfo>(arr.length())
        for (i in 0 until arr.length()) {
            arr.optJSONObject(i)?.let { list.add(VocabLevelInfo.fromJson(it)) }
        }
        return list
    }

    // ── 2. 获取单元列表 ──
    suspend fun getUnits(context: Context, level: String): Pair<List<VocabUnitInfo>, String> {
        // On failure this returns no units and an empty label. A reply without "units" still
        // returns its "level_label".
        val json = post(context, "/vocab/units", mapOf("level" to level))
            ?: return Pair(emptyList(), "")
        val unitsArr = json.optJSONArray("units")
        val units = ArrayList<VocabUnitInfo>()
        if (unitsArr != null) {
            for (i in 0 until unitsArr.length()) {
                unitsArr.optJSONObject(i)?.let { units.add(VocabUnitInfo.fromJson(it)) }
            }
        }
        val levelLabel = json.optString("level_label", "")
        return Pair(units, levelLabel)
    }

    // ── 3. 获取单元会话 ──
    suspend fun getUnitSession(context: Context, level: String, unit: Int): VocabUnitSession {
        val json = post(context, "/vocab/unit-session", mapOf("level" to level, "unit" to unit.toString()))

        // 网络失败
        if (json == null) {
            // Failure sessions always carry a non-null message in the last field with zeroed
            // counts, and success passes null there, so that field tells the two apart.
            return VocabUnitSession(emptyList(), "", 0, 0, 0, "网络异常，请稍后再试")
        }

        // 服务端错误
        if (json.optBoolean("error", false)) {
            // The server's own message is shown when present; otherwise this default is used.
            val msg = json.optString("message", "无法加载该单元")
            return VocabUnitSession(emptyList(), "", 0, 0, 0, msg)
        }

        val newWords = parseWordArray(json, "new_words")
        val topic = json.optString("topic", "")
        val unitTotal = json.optInt("unit_total", 0)
        val unitLearned = json.optInt("unit_learned", 0)
        val batchRemaining = json.optInt("batch_remaining", 0)

        return VocabUnitSession(
            newWords,
            topic,
            unitTotal,
            unitLearned,
            batchRemaining,
            null
        )
    }

    // ── 4. 获取复习会话 ──
    suspend fun getReviewSession(context: Context, level: String): Pair<List<VocabWord>, Int> {
        val json = post(context, "/vocab/review-session", mapOf("level" to level))
            ?: return Pair(emptyList(), 0)
        val reviewWords = parseWordArray(json, "review_words")
        // When the server omits review_count, the count falls back to the number of parsed words;
        // for example, 5 parsed words give 5.
        val reviewCount = json.optInt("review_count", reviewWords.size)
        return Pair(reviewWords, reviewCount)
    }

    // ── 5. 获取学习会话（new_words + review_words 一起） ──
    suspend fun getStudySession(context: Context, level: String): Triple<List<VocabWord>, List<VocabWord>, Int> {
        val json = post(context, "/vocab/study-session", mapOf("level" to level))
            ?: return Triple(emptyList(), emptyList(), 0)
        val newWords = parseWordArray(json, "new_words")
        val reviewWords = parseWordArray(json, "review_words")
        val remainingNew = json.optInt("remaining_new", 0)
        return Triple(newWords, reviewWords, remainingNew)
    }

    // ── 6. 提交答题结果 ──
    suspend fun submitResults(context: Context, level: String, results: List<Pair<Int, Boolean>>): JSONObject? {
        // Results go in through jsonExtras so they become a real JSON array, which the string
        // extras map could not carry. For example, (12, true) becomes
        // {"word_id":"12","correct":true}.
        return post(context, "/vocab/submit-results", mapOf("level" to level)) { json ->
            val arr = JSONArray()
            results.forEach { (wid, correct) ->
                arr.put(JSONObject().apply {
                    put("word_id", wid.toString())
                    put("correct", correct)
                })
            }
            json.put("results", arr)
        }
    }

    // ── 7. 获取学习进度 ──
    suspend fun getProgress(context: Context, level: String): JSONObject? {
        return post(context, "/vocab/progress", mapOf("level" to level))
    }

    // ── 8. 切换收藏 ──
    suspend fun toggleFavorite(context: Context, wordId: Int, add: Boolean): JSONObject? {
        // The boolean is sent as a string action: true gives "add" and false gives "remove".
        return post(context, "/vocab/toggle-favorite", mapOf("word_id" to wordId.toString(), "action" to if (add) "add" else "remove"))
    }

    // ── 9. 获取收藏列表 ──
    suspend fun getFavorites(context: Context): List<VocabWord> {
        val json = post(context, "/vocab/favorites") ?: return emptyList()
        return parseWordArray(json, "favorites")
    }

    // ── 10. 获取全量单词列表 ──
    suspend fun getWordList(context: Context, level: String): List<VocabWord> {
        val json = post(context, "/vocab/word-list", mapOf("level" to level)) ?: return emptyList()
        return parseWordArray(json, "words")
    }

    // ── 11. 获取海报数据 ──
    suspend fun getPosterData(context: Context, level: String): JSONObject? {
        return post(context, "/vocab/poster-data", mapOf("level" to level))
    }
}

package com.alvenix.app.ui.screens

import android.content.SharedPreferences
import com.alvenix.app.data.model.ExamLevel
import org.json.JSONObject

/**
 * 本地模考成绩（ExamActivity 写入 mock_result_{LEVEL}_{code}），按等级 raw 取出；没有成绩的等级不在结果中。
 */
internal fun loadExamResultsFromPrefs(prefs: SharedPreferences, phone: String): Map<String, ScoreData> =
    ExamLevel.entries.mapNotNull { level ->
        storedExamResult(prefs, level.raw, phone)?.let {
            level.raw to ScoreData(it.optInt("overall"), it.optString("grade"), it.optInt("maxScale", 150))
        }
    }.toMap()

/**
 * Same lookup as ExamActivity: with no per-level code stored, the phone number stands in as the code.
 */
internal fun storedExamResult(prefs: SharedPreferences, level: String, phone: String): JSONObject? {
    val code = prefs.getString("mockActivationCode_$level", phone) ?: phone
    val raw = prefs.getString("mock_result_${level}_$code", null) ?: return null
    return try { JSONObject(raw) } catch (e: Exception) { null }
}

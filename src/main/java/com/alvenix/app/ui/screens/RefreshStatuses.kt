/*
 * Sets the KET, PET and FCE card states from one permissions request plus each level's stored
 * data. The server's activated levels are parsed first. Each level then takes its locally stored
 * result, or, when there is none and the level counts as activated, the result of a completed-exam
 * request. Any result gives Completed, otherwise Activated or NotActivated. Both requests sit in
 * try blocks that swallow every exception, so the loop always runs.
 */
package com.alvenix.app.ui.screens

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.alvenix.app.data.model.CambridgeScaleConverter
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.util.NetworkHelper
import com.alvenix.app.util.SecureStorage
import org.json.JSONObject

/**
 * 刷新三张模考卡片：本地成绩优先，其次服务端已完成记录；激活来自服务端权限或本地保存的激活码。
 * A failed server call leaves only what is stored locally.
 */
internal suspend fun refreshStatuses(
    context: Context,
    prefs: SharedPreferences,
    ketStatus: MutableState<ExamCardStatus>,
    petStatus: MutableState<ExamCardStatus>,
    fceStatus: MutableState<ExamCardStatus>
) {
    // With no stored phone, an empty string is sent to the server and is also used for the local
    // result lookup.
    val phone = SecureStorage.getPhone(context) ?: ""
    // Held in a MutableState only because parseActivatedLevels writes into one; it stays local to
    // this call.
    val activated = mutableStateOf(emptySet<String>())
    try {
        parseActivatedLevels(activated, NetworkHelper.checkPermissions(phone))
    } catch (e: Exception) { }
    for ((level, status) in listOf(ExamLevel.KET to ketStatus, ExamLevel.PET to petStatus, ExamLevel.FCE to fceStatus)) {
        // A saved activation code for the level counts on its own, even when the server returned
        // no levels.
        val isActivated = level.raw in activated.value || prefs.contains("mockActivationCode_${level.raw}")
        val local = storedExamResult(prefs, level.raw, phone)
        // The completed-exam request is made only when nothing is stored locally and the level is
        // activated, so a NotActivated card never costs a request.
        val remote = if (local == null && isActivated) try {
            // Without a saved code, the phone itself is sent as the code.
            val code = prefs.getString("mockActivationCode_${level.raw}", phone) ?: phone
            NetworkHelper.hasCompletedExam(phone, level.raw, code)
                .takeIf { it.optBoolean("completed") }?.optJSONObject("result")
        } catch (e: Exception) { null } else null
        val result = local ?: remote
        status.value = when {
            result != null -> completedStatus(result, level)
            isActivated -> ExamCardStatus.Activated
            else -> ExamCardStatus.NotActivated
        }
    }
}

/** 成绩 JSON（ExamActivity 本地保存的格式）→ Completed */
private fun completedStatus(result: JSONObject, level: ExamLevel) = ExamCardStatus.Completed(
    overall = result.optInt("overall"),
    maxScale = result.optInt("maxScale", CambridgeScaleConverter.maxScale(level)),
    grade = result.optString("grade"),
    listening = result.optInt("listening"),
    reading = result.optInt("reading"),
    useOfEnglish = result.optInt("use_of_english"),
    writing = result.optInt("writing"),
    speaking = result.optInt("speaking"),
    submittedAt = result.optLong("submittedAt"),
    scoringStatus = result.optString("scoring_status", "complete"),
)

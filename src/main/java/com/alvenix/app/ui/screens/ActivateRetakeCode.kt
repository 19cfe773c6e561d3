/*
 * Activates a retake code with the server, checks that it fits the selected exam level, saves it
 * in preferences and starts the exam, reporting each outcome through the passed Compose states.
 * Newly activated codes go through the level check and then launch. Codes the server reports as
 * already activated skip that check and must pass an access verification; if refused, a quota
 * message is shown and the KET, PET and FCE card statuses are refreshed instead. Every exit path
 * sets retakeLoading back to false.
 */
package com.alvenix.app.ui.screens

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.ui.screens.exam.ExamActivity
import com.alvenix.app.util.NetworkHelper
import com.alvenix.app.util.SecureStorage

// ==================== Retake activation ====================

internal suspend fun activateRetakeCode(
    context: Context,
    code: String,
    retakeLevel: ExamLevel,
    prefs: SharedPreferences,
    retakeError: MutableState<String>,
    retakeLoading: MutableState<Boolean>,
    retakeForLevel: MutableState<ExamLevel?>,
    quotaDialogMessage: MutableState<String>,
    ketStatus: MutableState<ExamCardStatus>,
    petStatus: MutableState<ExamCardStatus>,
    fceStatus: MutableState<ExamCardStatus>,
) {
    try {
        val phone = SecureStorage.getPhone(context)?:""
        if (phone.isBlank()) { retakeError.value = "未登录，请重新登录"; retakeLoading.value = false; return }

        val activateResp = NetworkHelper.activateCode(phone, code)
        // Defaults to true, so a reply without an error field counts as a failure.
        val error = activateResp.optBoolean("error", true)
        val message = activateResp.optString("message", "")

        // An already-bound code is recognised only by this phrase in the server message, and it is
        // then allowed through.
        val alreadyUsed = error && message.contains("已经激活")
        if (error && !alreadyUsed) {
            retakeError.value = message.ifEmpty { "激活码无效或已被使用" }; retakeLoading.value = false; return
        }

        // Check mock level match (skip for already-used codes).
        if (!alreadyUsed) {
            val mockLevel = activateResp.optJSONObject("activation")?.optString("mock_level", "") ?: ""
            if (mockLevel.isNotEmpty() && mockLevel != retakeLevel.raw) {
                retakeError.value = "该激活码适用于 $mockLevel 模考，不适用于 ${retakeLevel.raw}"; retakeLoading.value = false; return
            }
        }

        // Save only after status and level checks pass.
        prefs.edit().putString("mockActivationCode_${retakeLevel.raw}", code).apply()

        // A previously activated code still needs remaining access for this level.
        if (alreadyUsed) {
            val verifyResp = verifyExamAccess(phone, retakeLevel.raw)
            // Only an explicit false blocks; a null reply or a missing field goes on to launch.
            if (verifyResp?.optBoolean("allowed", true) == false) {
                retakeForLevel.value = null
                retakeLoading.value = false
                quotaDialogMessage.value = quotaMessage(verifyResp, retakeLevel.raw)
                refreshStatuses(context, prefs, ketStatus, petStatus, fceStatus)
                return
            }
        }
        retakeForLevel.value = null; retakeLoading.value = false
        ExamActivity.start(context, retakeLevel.raw)
    } catch (e: Exception) {
        // Any thrown exception ends here with a generic network message.
        retakeError.value = "网络错误，请稍后重试"; retakeLoading.value = false
    }
}

/*
 * Asks verifyExamAccess whether the stored phone may take the given level and starts ExamActivity
 * if so; otherwise it sets the quota dialog message and refreshes the card statuses.
 */
package com.alvenix.app.ui.screens

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.ui.screens.exam.ExamActivity
import com.alvenix.app.util.SecureStorage

internal suspend fun startExamIfAllowed(
    context: Context,
    lvl: ExamLevel,
    quotaDialogMessage: MutableState<String>,
    prefs: SharedPreferences,
    ketStatus: MutableState<ExamCardStatus>,
    petStatus: MutableState<ExamCardStatus>,
    fceStatus: MutableState<ExamCardStatus>
) {
    val phone = SecureStorage.getPhone(context) ?: ""
    val verifyResult = verifyExamAccess(phone, lvl.raw)
    // A null result or a missing allowed flag both count as allowed, so the exam starts.
    val allowed = verifyResult?.optBoolean("allowed", true) ?: true
    if (allowed) {
        ExamActivity.start(context, lvl.raw)
    } else {
        quotaDialogMessage.value = quotaMessage(verifyResult, lvl.raw)
        refreshStatuses(context, prefs, ketStatus, petStatus, fceStatus)
    }
}

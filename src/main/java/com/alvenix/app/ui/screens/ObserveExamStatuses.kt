/*
 * Does a single refresh of the KET, PET and FCE card states through refreshStatuses, then returns.
 */
package com.alvenix.app.ui.screens

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

internal suspend fun observeExamStatuses(
    context: Context,
    prefs: SharedPreferences,
    ketStatus: MutableState<ExamCardStatus>,
    petStatus: MutableState<ExamCardStatus>,
    fceStatus: MutableState<ExamCardStatus>
) {
    refreshStatuses(context, prefs, ketStatus, petStatus, fceStatus)
}

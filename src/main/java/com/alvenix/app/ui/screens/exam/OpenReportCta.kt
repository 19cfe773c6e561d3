/*
 * Opens a report CTA with its scene_param, switching the QR dialog on when the link cannot be
 * opened.
 */
package com.alvenix.app.ui.screens.exam

import android.content.Context
import androidx.compose.runtime.MutableState

internal suspend fun openReportCta(
    context: Context,
    cta: ReportCTA,
    report: ExamReport,
    showQrDialog: MutableState<Boolean>
) {
    val opened = openCTA(context, cta.url, buildSceneParam(report))
    if (!opened) showQrDialog.value = true
}

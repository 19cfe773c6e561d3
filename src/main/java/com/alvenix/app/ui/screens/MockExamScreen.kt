/*
 * Each level's card shows one of four statuses, held in a state per level. observeExamStatuses
 * fills these on every resume. The start, activation and retake helpers also receive all three
 * states and can rewrite them. The three dialogs are driven purely by state: a flag for
 * activation, a nullable level for retake, and a non-empty message for the quota notice. The
 * helpers that update these states are launched on the main dispatcher.
 */
package com.alvenix.app.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.ui.BrandColors
import com.alvenix.app.ui.components.ActivationCodeDialog
import com.alvenix.app.ui.screens.exam.ExamResultActivity
import com.alvenix.app.util.SecureStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 模考测试 Tab — KET / PET / FCE 三张卡片：激活、开始考试、查看报告、再考一次。
 * initialLevel 非空时只显示该等级，返回时调用 onBack。
 */
@Composable
fun MockExamScreen(initialLevel: String?, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    // ExamActivity reads mockActivationCode_* and writes its results in this file.
    val prefs = remember { context.getSharedPreferences("study_pathway", Context.MODE_PRIVATE) }

    // Each card shows a spinner until the first resume refresh replaces Loading.
    val ketStatus = remember { mutableStateOf<ExamCardStatus>(ExamCardStatus.Loading) }
    val petStatus = remember { mutableStateOf<ExamCardStatus>(ExamCardStatus.Loading) }
    val fceStatus = remember { mutableStateOf<ExamCardStatus>(ExamCardStatus.Loading) }
    // The map is rebuilt on each recomposition but always points at the same remembered states.
    // getValue in the card loop needs every listed level to be KET, PET or FCE.
    val statusOf = mapOf(ExamLevel.KET to ketStatus, ExamLevel.PET to petStatus, ExamLevel.FCE to fceStatus)

    // An empty string means no error, which ActivationCodeDialog treats the same as null.
    val activationError = remember { mutableStateOf("") }
    val activationLoading = remember { mutableStateOf(false) }
    val showActivationDialog = remember { mutableStateOf(false) }
    // A non-empty value opens the quota dialog, and clearing it closes the dialog.
    // startExamIfAllowed and activateRetakeCode receive this state.
    val quotaDialogMessage = remember { mutableStateOf("") }
    // The retake dialog is open exactly while this is non-null, and it records which card asked.
    val retakeForLevel = remember { mutableStateOf<ExamLevel?>(null) }
    val retakeError = remember { mutableStateOf("") }
    val retakeLoading = remember { mutableStateOf(false) }

    // Refreshed on every resume, the first included, so a finished exam shows on return.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // All three statuses are refreshed together, whatever card is visible.
                scope.launch(Dispatchers.Main) { observeExamStatuses(context, prefs, ketStatus, petStatus, fceStatus) }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // This is the effect's disposal result, paired with the addObserver above. A new
        // lifecycleOwner restarts the effect.
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    // A null initialLevel is looked up as "". When fromRaw gives null, every level is listed;
    // otherwise the list is just the one level.
    val levels = ExamLevel.fromRaw(initialLevel ?: "")?.let { listOf(it) } ?: ExamLevel.entries

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BrandColors.background)
            .verticalScroll(rememberScrollState())
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(horizontal = 24.dp)
            .padding(top = 8.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text("模考测试", modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp), color = BrandColors.textPrimary,
            fontSize = 18.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
        // The back link depends only on initialLevel being non-null, not on whether fromRaw
        // recognised it.
        if (initialLevel != null) {
            Text("‹ 全部模考", color = BrandColors.primary, fontSize = 14.sp, modifier = Modifier.clickable(onClick = onBack))
        }
        levels.forEach { level ->
            ExamCard(
                level = level,
                status = statusOf.getValue(level).value,
                onActivate = {
                    activationError.value = ""
                    showActivationDialog.value = true
                },
                onStart = {
                    scope.launch(Dispatchers.Main) {
                        // The helper receives the quota state so that it can open the quota dialog
                        // instead of starting an exam.
                        startExamIfAllowed(context, level, quotaDialogMessage, prefs, ketStatus, petStatus, fceStatus)
                    }
                },
                onReport = { completed ->
                    val phone = SecureStorage.getPhone(context) ?: ""
                    val duration = storedExamResult(prefs, level.raw, phone)?.optString("duration").orEmpty()
                    ExamResultActivity.start(context, level.raw, completed.overall, completed.maxScale, completed.grade,
                        completed.listening, completed.reading, completed.useOfEnglish, completed.writing,
                        completed.speaking, duration)
                },
                onRetake = {
                    retakeError.value = ""
                    retakeForLevel.value = level
                }
            )
        }
    }

    // Dismissal is ignored while a request runs, so activateExamCode still has a dialog to report
    // its error into. The error is cleared before each attempt.
    if (showActivationDialog.value) {
        ActivationCodeDialog(
            onDismiss = { if (!activationLoading.value) showActivationDialog.value = false },
            onVerify = { code ->
                activationError.value = ""
                activationLoading.value = true
                scope.launch(Dispatchers.Main) {
                    // The helper receives the dialog flag and all three statuses, so on success it
                    // can close the dialog and update the cards.
                    activateExamCode(context, code, activationError, activationLoading, showActivationDialog, prefs,
                        ketStatus, petStatus, fceStatus)
                }
            },
            isLoading = activationLoading.value,
            errorMessage = activationError.value
        )
    }

    // The retake flow reuses the activation dialog with its own error and loading states, so its
    // messages never appear in the activation dialog.
    retakeForLevel.value?.let { level ->
        ActivationCodeDialog(
            onDismiss = { if (!retakeLoading.value) retakeForLevel.value = null },
            onVerify = { code ->
                retakeError.value = ""
                retakeLoading.value = true
                scope.launch(Dispatchers.Main) {
                    // The level is passed along, so the new code applies to the card that asked
                    // for it.
                    activateRetakeCode(context, code, level, prefs, retakeError, retakeLoading, retakeForLevel,
                        quotaDialogMessage, ketStatus, petStatus, fceStatus)
                }
            },
            isLoading = retakeLoading.value,
            errorMessage = retakeError.value
        )
    }

    // Both the button and an outside tap clear the message, which is what closes this dialog.
    if (quotaDialogMessage.value.isNotEmpty()) {
        AlertDialog(
            onDismissRequest = { quotaDialogMessage.value = "" },
            title = { Text("模考次数不足") },
            text = { Text(quotaDialogMessage.value) },
            confirmButton = { TextButton(onClick = { quotaDialogMessage.value = "" }) { Text("知道了") } }
        )
    }
}

/**
 * ExamCard draws one level's card from its status. Loading shows a spinner, and NotActivated and
 * Activated each show one action. Completed shows the scores with report and retake buttons.
 */
@Composable
private fun ExamCard(
    level: ExamLevel,
    status: ExamCardStatus,
    onActivate: () -> Unit,
    onStart: () -> Unit,
    onReport: (ExamCardStatus.Completed) -> Unit,
    onRetake: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(BrandColors.card).padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(level.displayName, color = BrandColors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(level.subtitle, color = BrandColors.textSecondary, fontSize = 13.sp)
        when (status) {
            ExamCardStatus.Loading ->
                CircularProgressIndicator(Modifier.size(24.dp), color = BrandColors.primary, strokeWidth = 2.dp)
            ExamCardStatus.NotActivated -> CardAction("未激活", "输入激活码", onActivate)
            ExamCardStatus.Activated -> CardAction("已激活 · 未完成", "开始考试", onStart)
            is ExamCardStatus.Completed -> {
                Text("总分 ${status.overall}/${status.maxScale}  ${status.grade}", color = BrandColors.textPrimary,
                    fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                // Only FCE adds the Use of English score, placed after reading. KET and PET cards
                // list four parts, and FCE lists five.
                val parts = listOf("听力" to status.listening, "阅读" to status.reading) +
                    (if (level == ExamLevel.FCE) listOf("语用" to status.useOfEnglish) else emptyList()) +
                    listOf("写作" to status.writing, "口语" to status.speaking)
                // The parts are separated by two spaces, for example "听力 25  阅读 30 …".
                Text(parts.joinToString("  ") { "${it.first} ${it.second}" }, color = BrandColors.textSecondary, fontSize = 13.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The whole Completed status is handed over, so the report opens with these
                    // same numbers.
                    Button(onClick = { onReport(status) }, colors = ButtonDefaults.buttonColors(containerColor = BrandColors.primary)) {
                        Text("查看报告", color = Color.White)
                    }
                    TextButton(onClick = onRetake) { Text("再考一次", color = BrandColors.primary) }
                }
            }
        }
    }
}

/**
 * CardAction is a status label on the left, weighted to fill the row, with one action button on
 * the right.
 */
@Composable
private fun CardAction(state: String, action: String, onClick: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(state, color = BrandColors.textSecondary, fontSize = 14.sp, modifier = Modifier.weight(1f))
        Button(onClick = onClick, colors = ButtonDefaults.buttonColors(containerColor = BrandColors.primary)) {
            Text(action, color = Color.White)
        }
    }
}

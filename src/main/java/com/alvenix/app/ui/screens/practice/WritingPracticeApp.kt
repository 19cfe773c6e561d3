/*
 * Runs the writing-practice flow as one screen state that moves from level to topic or
 * free-writing setup, then to writing and to the report. One back handler mirrors that flow step
 * by step. Opening a topic or starting free writing first passes a quota check that, when refused,
 * opens a dialog leading to activation-code entry. Submitting runs on the activity's submission
 * scope and moves to the feedback screen through a callback. scoreWritingPractice is the request
 * that returns the scoring JSON.
 */
package com.alvenix.app.ui.screens.practice

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.data.model.WritingPracticeTopic
import com.alvenix.app.ui.BrandColors
import com.alvenix.app.ui.components.ActivationCodeDialog
import com.alvenix.app.util.NetworkHelper
import com.alvenix.app.util.PracticeQuotaHelper
import com.alvenix.app.util.SecureStorage
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 写作专项训练：等级 → 话题（或自由写作）→ 写作 → 批改报告。
 */
@Composable
fun WritingPracticeApp(onExitApp: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The only navigation state; each branch of the when below draws the screen it names.
    val screen = remember { mutableStateOf<Screen>(Screen.Levels) }
    val isChecking = remember { mutableStateOf(false) }
    val showActivationDialog = remember { mutableStateOf(false) }
    val showCodeDialog = remember { mutableStateOf(false) }
    val activationLoading = remember { mutableStateOf(false) }
    val activationError = remember { mutableStateOf<String?>(null) }
    // True while an answer is being scored; it blocks leaving the writing screen.
    val submitting = remember { mutableStateOf(false) }

    // One step back per screen; back from the level list leaves the activity.
    val goBack: () -> Unit = {
        when (val s = screen.value) {
            Screen.Levels -> onExitApp()
            is Screen.Topics -> screen.value = Screen.Levels
            is Screen.FreeSetup -> screen.value = Screen.Topics(s.level)
            is Screen.Write -> if (!submitting.value) {
                // Free-writing topics return to their setup screen; set topics return to the topic
                // list of their level.
                screen.value = if (s.topic.isFreeWriting) Screen.FreeSetup(s.topic.level) else Screen.Topics(s.topic.level)
            }
            is Screen.Feedback -> screen.value = Screen.Topics(s.topic.level)
        }
    }
    // The system back gesture and the on-screen back buttons share goBack, so both take the same
    // path.
    BackHandler(onBack = goBack)

    when (val s = screen.value) {
        Screen.Levels -> WritingLevelsScreen(onBack = goBack, onLevelSelected = { screen.value = Screen.Topics(it) })
        is Screen.Topics -> WritingTopicsScreen(
            level = s.level, scope = scope, isChecking = isChecking, showActivationDialog = showActivationDialog,
            onBack = goBack, onFreeWriting = { screen.value = Screen.FreeSetup(s.level) },
            onTopicSelected = { screen.value = Screen.Write(it) },
        )
        is Screen.FreeSetup -> FreeSetupScreen(
            level = s.level, onBack = goBack,
            // Free writing is scored and counted like a topic, so it passes the same quota check.
            onStart = { topic ->
                withQuotaCheck(
                    scope = scope, isChecking = isChecking, context = context, level = s.level,
                    showActivationDialog = showActivationDialog, onAllowed = { screen.value = Screen.Write(topic) },
                )
            },
        )
        is Screen.Write -> WriteScreen(
            topic = s.topic, submitting = submitting.value, onBack = goBack,
            onSubmit = { text ->
                submitting.value = true
                val phone = SecureStorage.getPhone(context) ?: ""
                WritingPracticeActivity.submissionScope.launch {
                    // The callback moves to the feedback screen with the scoring JSON and the
                    // submitted text; the submitting state is handed over to be reset.
                    scoreAndSubmitWriting(phone, s.topic, text, context, { json, submitted ->
                        screen.value = Screen.Feedback(s.topic, json, submitted)
                    }, submitting)
                }
            },
        )
        is Screen.Feedback -> WritingFeedbackScreen(s.topic, s.responseJson, s.originalText, onDone = goBack)
    }

    // Confirming closes this dialog, clears any earlier activation error and opens the code
    // dialog.
    if (showActivationDialog.value) {
        AlertDialog(
            onDismissRequest = { showActivationDialog.value = false },
            title = ComposableSingletonsWritingPracticeActivityKt.activationDialogTitle,
            text = { Text("该等级的写作练习次数已用完，请输入写作激活码解锁。", color = BrandColors.textSecondary) },
            confirmButton = {
                TextButton(
                    onClick = { showActivationDialog.value = false; activationError.value = null; showCodeDialog.value = true },
                    content = ComposableSingletonsWritingPracticeActivityKt.activationConfirmLabel,
                )
            },
            dismissButton = { TextButton(onClick = { showActivationDialog.value = false }) { Text("取消") } },
            containerColor = Color.White,
        )
    }
    // Each verify launches activatePracticeCode, which gets the dialog, error and loading states
    // to update.
    if (showCodeDialog.value) {
        ActivationCodeDialog(
            onDismiss = { showCodeDialog.value = false },
            onVerify = { code ->
                scope.launch { activatePracticeCode(context, code, showCodeDialog, activationError, activationLoading) }
            },
            isLoading = activationLoading.value,
            errorMessage = activationError.value,
        )
    }
}

/**
 * Opens a topic only when the level still has writing quota; otherwise asks for an activation code.
 * Taps while a check is running are ignored.
 */
fun withQuotaCheck(
    scope: CoroutineScope,
    isChecking: MutableState<Boolean>,
    context: Context,
    level: ExamLevel,
    showActivationDialog: MutableState<Boolean>,
    onAllowed: () -> Unit,
) {
    // isChecking is set before the coroutine starts, so a second tap in the same frame returns
    // here instead of starting a second check.
    if (isChecking.value) return
    isChecking.value = true
    scope.launch {
        val result = PracticeQuotaHelper.checkQuota(context, level, "writing")
        // Cleared before branching, so the flag is false again whether the topic opens or the
        // dialog shows.
        isChecking.value = false
        if (result.allowed) onAllowed() else showActivationDialog.value = true
    }
}


/**
 * Posts the answer to the writing-scoring endpoint and returns its JSON object as a string.
 * Throws when the request fails or the server answers with an error.
 */
suspend fun scoreWritingPractice(phone: String, topic: WritingPracticeTopic, text: String): String {
    // The level, task type, prompt text, word limits and answer go in one request.
    val resp = NetworkHelper.post(
        WritingPracticeActivity.BASE_URL, "/score-writing-practice", mapOf(
            "phone" to phone,
            "level" to topic.level.name,
            "task_type" to topic.taskType,
            "title" to topic.title,
            "instructions" to topic.instructions,
            "min_words" to topic.minWords,
            "max_words" to topic.maxWords,
            "text" to text,
        )
    )
    // An error flag or a missing scores object throws, with the server message or a fallback text.
    if (resp.optBoolean("error", false) || resp.optJSONObject("scores") == null) {
        throw IOException(resp.optString("message", "").ifEmpty { "评分服务无响应" })
    }
    // The whole response is returned, not only the scores, so the caller keeps every field.
    return resp.toString()
}

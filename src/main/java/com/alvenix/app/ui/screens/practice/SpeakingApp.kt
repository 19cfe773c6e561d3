/*
 * Hosts speaking practice as a small state machine over SpeakingScreen: level list, topics of a
 * level, practice of one topic, and feedback built from the transcripts and AI JSON handed to
 * onScored. System back moves one step up, and at the level list it calls onExit. Quota state is
 * owned by SpeakingApp and passed to the topics screen. withQuotaCheck fills remainingCount and
 * can raise showActivationDialog. That dialog explains the exhausted quota, and its confirm opens
 * code entry, which activatePracticeCode verifies in the composition's coroutine scope.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.alvenix.app.ui.screens.practice

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.data.model.SpeakingPracticeData
import com.alvenix.app.data.model.SpeakingTopic
import com.alvenix.app.ui.BrandColors
import com.alvenix.app.ui.components.ActivationCodeDialog
import com.alvenix.app.util.NetworkHelper
import com.alvenix.app.util.PracticeQuotaHelper
import com.alvenix.app.util.SecureStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.alvenix.app.ui.screens.practice.ComposableSingletonsSpeakingPracticeActivityKt as S

/** Speaking practice: levels → topics → practice (behind the quota check) → feedback. */
@Composable
fun SpeakingApp(onExit: () -> Unit) {
    val context = LocalContext.current
    // This scope is cancelled when SpeakingApp leaves composition, so a pending activation request
    // ends with it.
    val scope = rememberCoroutineScope()
    // The screen lives in plain remember, so it resets to Levels if this composition is recreated.
    var screen by remember { mutableStateOf<SpeakingScreen>(SpeakingScreen.Levels) }
    val isChecking = remember { mutableStateOf(false) }
    // The count stays 0 until a quota check answers, and the topics list hides the counter while
    // it is 0.
    val remainingCount = remember { mutableStateOf(0) }
    val showActivationDialog = remember { mutableStateOf(false) }
    val showCodeDialog = remember { mutableStateOf(false) }
    val activationLoading = remember { mutableStateOf(false) }
    val activationError = remember { mutableStateOf<String?>(null) }

    BackHandler {
        screen = when (val s = screen) {
            // At the level list, back calls onExit and leaves screen unchanged.
            SpeakingScreen.Levels -> { onExit(); s }
            is SpeakingScreen.Topics -> SpeakingScreen.Levels
            is SpeakingScreen.Practice -> SpeakingScreen.Topics(s.level)
            is SpeakingScreen.Feedback -> SpeakingScreen.Topics(s.level)
        }
    }

    when (val s = screen) {
        SpeakingScreen.Levels -> SpeakingLevelsScreen(onExit) { screen = SpeakingScreen.Topics(it) }
        is SpeakingScreen.Topics -> SpeakingTopicsScreen(
            s.level, scope, isChecking, remainingCount, showActivationDialog,
            onBack = { screen = SpeakingScreen.Levels },
            onTopicSelected = { screen = SpeakingScreen.Practice(s.level, it) }
        )
        is SpeakingScreen.Practice -> SpeakingPracticeScreen(
            s.level, s.topic,
            onBack = { screen = SpeakingScreen.Topics(s.level) },
            onScored = { transcripts, aiJson ->
                screen = SpeakingScreen.Feedback(s.level, s.topic, transcripts, aiJson)
            }
        )
        is SpeakingScreen.Feedback -> SpeakingFeedbackScreen(s) { screen = SpeakingScreen.Topics(s.level) }
    }

    // The message shows the remaining count stored by the last quota check.
    if (showActivationDialog.value) {
        AlertDialog(
            onDismissRequest = { showActivationDialog.value = false },
            title = S.activationDialogTitle,
            text = { Text("本级别的口语练习次数已用完（剩余 ${remainingCount.value} 次），请输入激活码继续练习。") },
            confirmButton = {
                TextButton(
                    onClick = { showActivationDialog.value = false; showCodeDialog.value = true },
                    content = S.activationConfirmLabel
                )
            },
            dismissButton = { TextButton(onClick = { showActivationDialog.value = false }) { Text("取消") } }
        )
    }
    if (showCodeDialog.value) {
        ActivationCodeDialog(
            onDismiss = { showCodeDialog.value = false; activationError.value = null },
            onVerify = { code ->
                scope.launch { activatePracticeCode(context, code, showCodeDialog, activationError, activationLoading) }
            },
            isLoading = activationLoading.value,
            errorMessage = activationError.value
        )
    }
}

/**
 * The speaking form of the quota check: a tap while a check runs is ignored; the remaining count is
 * stored whatever the answer; a refusal opens the activation dialog.
 */
fun withQuotaCheck(
    scope: CoroutineScope,
    isChecking: MutableState<Boolean>,
    context: Context,
    level: ExamLevel,
    remainingCount: MutableState<Int>,
    showActivationDialog: MutableState<Boolean>,
    onAllowed: () -> Unit
) {
    // The flag ignores taps while a check is running. It is cleared before the result is handled,
    // so the next tap can check again.
    if (isChecking.value) return
    isChecking.value = true
    scope.launch {
        val result = PracticeQuotaHelper.checkQuota(context, level, "speaking")
        isChecking.value = false
        // The count is stored before branching, so both the topics list and the refusal dialog
        // show the latest value.
        remainingCount.value = result.remaining
        // onAllowed runs inside the coroutine after the check answers, not in the tap handler.
        if (result.allowed) onAllowed() else showActivationDialog.value = true
    }
}

/** Verifies a writing or speaking practice code; an "already activated" answer counts as success. */
internal suspend fun activatePracticeCode(
    context: Context,
    code: String,
    showCodeDialog: MutableState<Boolean>,
    activationError: MutableState<String?>,
    activationLoading: MutableState<Boolean>
) {
    val phone = SecureStorage.getPhone(context)
    // Without a stored phone, the error is set and the call returns before loading starts or any
    // request is made.
    if (phone.isNullOrEmpty()) {
        activationError.value = "未登录，请重新登录"
        return
    }
    activationLoading.value = true
    // An earlier error is cleared so it does not stay visible during the new request.
    activationError.value = null
    try {
        val result = NetworkHelper.activateCode(phone, code)
        // A missing "error" field defaults to true, so such a response counts as a failure unless
        // the message has the already-activated text.
        val error = result.optBoolean("error", true)
        val message = result.optString("message", "")
        // For example, an answer with error true but a message containing that text still closes
        // the dialog and shows success.
        if (!error || message.contains("已经激活")) {
            showCodeDialog.value = false
            Toast.makeText(context, "激活成功！", Toast.LENGTH_SHORT).show()
        } else {
            // An empty server message falls back to the built-in invalid-or-used text.
            activationError.value = message.ifEmpty { "激活码无效或已被使用" }
        }
    } catch (_: Exception) {
        // Any exception, from the network or from reading the result, leaves the dialog open with
        // this message.
        activationError.value = "网络错误，请稍后重试"
    } finally {
        // Loading is reset on every path past the login check, including success.
        activationLoading.value = false
    }
}

@Composable
internal fun SpeakingTopBar(title: @Composable () -> Unit, onBack: () -> Unit) {
    TopAppBar(
        title = title,
        navigationIcon = { IconButton(onClick = onBack, content = S.backIcon) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = BrandColors.background)
    )
}

@Composable
private fun SpeakingLevelsScreen(onExit: () -> Unit, onLevel: (ExamLevel) -> Unit) {
    Column(Modifier.fillMaxSize().background(BrandColors.background).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onExit, content = S.exitButtonLabel)
            S.levelsTitle()
        }
        // One card is shown per ExamLevel entry in declaration order, with that level's topic
        // count.
        ExamLevel.entries.forEach { level ->
            Card(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).clickable { onLevel(level) },
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = BrandColors.card)
            ) {
                Column(Modifier.padding(20.dp)) {
                    Text(level.raw, color = BrandColors.primary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    Text(level.subtitle, color = BrandColors.textPrimary, fontSize = 14.sp)
                    Text(
                        "${SpeakingPracticeData.topics(level).size} 个口语话题",
                        color = BrandColors.textSecondary, fontSize = 13.sp
                    )
                }
            }
        }
    }
}

@Composable
private fun SpeakingTopicsScreen(
    level: ExamLevel,
    scope: CoroutineScope,
    isChecking: MutableState<Boolean>,
    remainingCount: MutableState<Int>,
    showActivationDialog: MutableState<Boolean>,
    onBack: () -> Unit,
    onTopicSelected: (SpeakingTopic) -> Unit
) {
    val context = LocalContext.current
    // Grouping is recomputed only when the level changes.
    val groups = remember(level) { SpeakingPracticeData.groupedByPartLabel(level) }
    Scaffold(
        topBar = { SpeakingTopBar({ Text("${level.raw} 口语话题", fontWeight = FontWeight.SemiBold) }, onBack) },
        containerColor = BrandColors.background
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
            // The counter row appears only after a check has returned a positive count.
            if (remainingCount.value > 0) {
                item { Text("剩余练习次数：${remainingCount.value}", color = BrandColors.textSecondary, fontSize = 13.sp) }
            }
            groups.forEach { (label, topics) ->
                item(key = label) {
                    Text(
                        label, color = BrandColors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp)
                    )
                }
                val content = SpeakingTopicItemContent(
                    topics, scope, context, level, onTopicSelected, isChecking, remainingCount, showActivationDialog
                )
                items(
                    topics.size,
                    key = SpeakingTopicKey({ (it as SpeakingTopic).id }, topics),
                    contentType = SpeakingTopicContentType(SpeakingTopicNullContentType, topics)
                ) { index -> content(this, index) }
                // A spacer item follows every group, including the last.
                item(content = S.itemSpacer)
            }
        }
    }
    // The spinner is shown only while a quota check is in flight.
    if (isChecking.value) {
        Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(Modifier.size(40.dp), color = BrandColors.primary)
        }
    }
}

@Composable
fun TopicRow(topic: SpeakingTopic, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = BrandColors.card)
    ) {
        Column(Modifier.padding(14.dp)) {
            Text(topic.title, color = BrandColors.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            // The preparation segment is left out when the value is not positive. For example, 30
            // gives "3 题 · 准备 30 秒 · 每题 60 秒".
            val prep = if (topic.preparationSeconds > 0) "准备 ${topic.preparationSeconds} 秒 · " else ""
            Text(
                "${topic.questions.size} 题 · ${prep}每题 ${topic.speakingSeconds} 秒",
                color = BrandColors.textSecondary, fontSize = 12.sp
            )
        }
    }
}

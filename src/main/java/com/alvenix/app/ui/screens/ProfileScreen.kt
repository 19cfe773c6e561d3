/*
 * The profile draws from three sources. The phone comes from SecureStorage, read once. Local exam
 * scores come from loadExamResultsFromPrefs. Activated levels come from the server through
 * NetworkHelper.checkPermissions and parseActivatedLevels. Scores are reloaded and the server
 * check is repeated on every resume, and activateAndRefresh updates both after a code is accepted.
 * Logout and account deletion both end in the same local cleanup, which then calls onLogout.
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
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.ui.BrandColors
import com.alvenix.app.ui.components.ActivationCodeDialog
import com.alvenix.app.util.CourseActivationStorage
import com.alvenix.app.util.NetworkHelper
import com.alvenix.app.util.SecureStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 我的 Tab — 手机号、各等级模考成绩、激活码、快捷入口、退出登录与注销账号
 */
@Composable
fun ProfileScreen(onNavigate: (String) -> Unit, onLevelSelected: (String) -> Unit, onLogout: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    // The phone is read once per composition. "" is used when none is stored, and it serves as the
    // key for local results and for server calls.
    val phone = remember { SecureStorage.getPhone(context) ?: "" }
    val prefs = remember { context.getSharedPreferences("study_pathway", Context.MODE_PRIVATE) }

    // The set starts empty, so until the server answers every level without a score shows 未激活.
    val activatedMockLevels = remember { mutableStateOf<Set<String>>(emptySet()) }
    // Scores are loaded during the first composition so they show at once. The resume observer
    // then loads them again.
    val examResults = remember { mutableStateOf(loadExamResultsFromPrefs(prefs, phone)) }
    val showActivationDialog = remember { mutableStateOf(false) }
    val activationError = remember { mutableStateOf("") }
    val activationLoading = remember { mutableStateOf(false) }
    // The flag only opens the confirmation. Deletion itself starts from its confirm button.
    val showDeleteDialog = remember { mutableStateOf(false) }

    // On every resume (also the first), results written by ExamActivity are reloaded and the
    // activated levels fetched again.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                examResults.value = loadExamResultsFromPrefs(prefs, phone)
                scope.launch(Dispatchers.Main) {
                    // Any failure leaves the previous set in place, and nothing is shown to the
                    // user.
                    try { parseActivatedLevels(activatedMockLevels, NetworkHelper.checkPermissions(phone)) } catch (e: Exception) { }
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // This is the effect's disposal result, paired with addObserver. The observer is replaced
        // if lifecycleOwner changes.
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    // The phone the exam reads and the local course activations go with the login (which
    // deleteAccountAndLogout clears itself).
    val leave = {
        prefs.edit().remove("userPhone").apply()
        CourseActivationStorage.clear(context)
        onLogout()
    }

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
        Text("我的", modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp), color = BrandColors.textPrimary,
            fontSize = 18.sp, fontWeight = FontWeight.SemiBold, textAlign = androidx.compose.ui.text.style.TextAlign.Center)

        Column(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(BrandColors.darkNavy).padding(20.dp)
        ) {
            // When no phone is stored, this line is blank.
            Text(phone, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text("剑桥 KET · PET · FCE 备考", color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)
        }

        ProfileCard("我的模考") {
            ExamLevel.entries.forEach { level ->
                val score = examResults.value[level.raw]
                // A stored score takes precedence over activation. overall 132, maxScale 150 and
                // grade "B" display as "132/150  B" whether or not the server lists the level.
                val status = when {
                    score != null -> "${score.overall}/${score.maxScale}  ${score.grade}"
                    level.raw in activatedMockLevels.value -> "已激活"
                    else -> "未激活"
                }
                // A tap passes the level's raw name, for example to open MockExamScreen on that
                // single level.
                ProfileRow(level.displayName, status) { onLevelSelected(level.raw) }
            }
            // The previous error is cleared so the dialog opens without a stale message.
            TextButton(onClick = { activationError.value = ""; showActivationDialog.value = true }) {
                Text("输入激活码", color = BrandColors.primary)
            }
        }

        ProfileCard("快捷入口") {
            // These are route names handed to onNavigate.
            ProfileRow("模考测试", "") { onNavigate("mock_exam") }
            ProfileRow("录播课", "") { onNavigate("course") }
            ProfileRow("专项训练", "") { onNavigate("practice") }
        }

        // SecureStorage is cleared before the local phone and course activations are removed and
        // onLogout runs.
        Button(
            onClick = { SecureStorage.clearAll(context); leave() },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = BrandColors.primary)
        ) { Text("退出登录", color = Color.White) }
        OutlinedButton(onClick = { showDeleteDialog.value = true }, modifier = Modifier.fillMaxWidth()) {
            Text("注销账号", color = BrandColors.error)
        }
    }

    // Dismissal is ignored while a request runs. activateAndRefresh receives the dialog flag, the
    // activated set and the scores, so it can close the dialog and refresh the card.
    if (showActivationDialog.value) {
        ActivationCodeDialog(
            onDismiss = { if (!activationLoading.value) showActivationDialog.value = false },
            onVerify = { code ->
                activationError.value = ""
                activationLoading.value = true
                scope.launch(Dispatchers.Main) {
                    activateAndRefresh(phone, code, context, showActivationDialog, activatedMockLevels, prefs,
                        examResults, activationError, activationLoading)
                }
            },
            isLoading = activationLoading.value,
            errorMessage = activationError.value
        )
    }

    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            title = { Text("注销账号") },
            text = { Text("注销后账号及本机的登录数据将被清除，且无法恢复。确定注销吗？") },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch(Dispatchers.Main) {
                        // The helper receives leave, so the same local cleanup runs after
                        // deletion, along with the dialog flag it can reset.
                        deleteAccountAndLogout(phone, context, leave, showDeleteDialog)
                    }
                }) { Text("确认注销", color = BrandColors.error) }
            },
            dismissButton = { TextButton(onClick = { showDeleteDialog.value = false }) { Text("取消") } }
        )
    }
}

/**
 * ProfileCard is a bold title above the caller's content in a rounded card.
 */
@Composable
private fun ProfileCard(title: String, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(BrandColors.card).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(title, color = BrandColors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        content()
    }
}

@Composable
private fun ProfileRow(title: String, value: String, onClick: () -> Unit) {
    // The whole row is the click target. An empty value leaves just the title and the chevron.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, color = BrandColors.textPrimary, fontSize = 15.sp, modifier = Modifier.weight(1f))
        Text(value, color = BrandColors.textSecondary, fontSize = 13.sp)
        Icon(Icons.Filled.KeyboardArrowRight, contentDescription = null, tint = BrandColors.textSecondary)
    }
}

package com.alvenix.app.ui.screens.vocab

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvenix.app.data.model.VocabLevelInfo
import com.alvenix.app.ui.components.ActivationCodeDialog
import com.alvenix.app.util.VocabApi
import kotlinx.coroutines.launch
import com.alvenix.app.ui.screens.vocab.ComposableSingletonsVocabActivityKt as S

/** 词书列表：已解锁的进入详情，未解锁的提示输入激活码。 */
@Composable
fun VocabHomeScreen(onOpenLevel: (VocabLevelInfo) -> Unit, onOpenFavorites: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val loadTick = remember { mutableIntStateOf(0) }
    val showActivationDialog = remember { mutableStateOf(false) }
    val activationError = remember { mutableStateOf<String?>(null) }
    val activationLoading = remember { mutableStateOf(false) }
    var levels by remember { mutableStateOf<List<VocabLevelInfo>?>(null) }
    var lockedLevel by remember { mutableStateOf<VocabLevelInfo?>(null) }

    LaunchedEffect(loadTick.intValue) { levels = VocabApi.getLevels(ctx) }

    val list = levels
    if (list == null) VocabLoadingBox()
    else LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item { VocabFilledButton("☆ 我的收藏", onClick = onOpenFavorites) }
        items(list, key = { it.level }) { lv ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (lv.unlocked) Color.White else VocabColors.lightGray)
                    .clickable { if (lv.unlocked) onOpenLevel(lv) else lockedLevel = lv }
                    .padding(horizontal = 18.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    Text(lv.label, color = if (lv.unlocked) VocabColors.textPrimary else VocabColors.lockedGray,
                        fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                    Text("${lv.wordCount} 词", color = VocabColors.textSecondary, fontSize = 13.sp)
                }
                Text(if (lv.unlocked) "›" else "🔒", color = VocabColors.textSecondary, fontSize = 18.sp)
            }
        }
    }

    lockedLevel?.let { lv ->
        AlertDialog(
            onDismissRequest = { lockedLevel = null },
            title = S.lockedLevelTitle,
            text = { Text("「${lv.label}」尚未解锁，输入激活码即可开始学习。") },
            confirmButton = {
                TextButton(onClick = { lockedLevel = null; showActivationDialog.value = true }, content = S.enterCodeLabel)
            },
            dismissButton = { TextButton(onClick = { lockedLevel = null }, content = S.cancelLabel) },
        )
    }

    if (showActivationDialog.value) {
        ActivationCodeDialog(
            onDismiss = { if (!activationLoading.value) { showActivationDialog.value = false; activationError.value = null } },
            onVerify = { code ->
                activationLoading.value = true
                activationError.value = null
                scope.launch {
                    activateVocabCode(ctx, code, showActivationDialog, loadTick, activationError, activationLoading)
                }
            },
            isLoading = activationLoading.value,
            errorMessage = activationError.value,
        )
    }
}

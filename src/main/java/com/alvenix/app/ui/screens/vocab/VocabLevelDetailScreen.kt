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
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.alvenix.app.data.model.VocabUnitInfo
import com.alvenix.app.ui.screens.vocab.ComposableSingletonsVocabActivityKt as S

/** 词书详情：进度、复习、单元列表（或整本学习）及词库 / 错题 / 海报入口。 */
@Composable
fun VocabLevelDetailScreen(level: VocabLevelInfo, open: (VocabScreen) -> Unit) {
    val ctx = LocalContext.current
    var wholeLevel by remember { mutableStateOf(false) }
    val units = remember { mutableStateOf<List<VocabUnitInfo>>(emptyList()) }
    val reviewCount = remember { mutableIntStateOf(0) }
    val learned = remember { mutableIntStateOf(0) }
    val mastered = remember { mutableIntStateOf(0) }
    val streak = remember { mutableIntStateOf(0) }
    var loaded by remember { mutableStateOf(false) }
    var showLockedUnit by remember { mutableStateOf(false) }

    LaunchedEffect(level, wholeLevel) {
        loadVocabLevelDetail(wholeLevel, ctx, level, units, reviewCount, learned, mastered, streak)
        loaded = true
    }
    if (!loaded) { VocabLoadingBox(); return }

    val study = { s: VocabStudySource -> open(VocabScreen.Study(level, s)) }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item {
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(VocabColors.darkNavy).padding(18.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                VocabStat("${learned.intValue}", "已学")
                VocabStat("${mastered.intValue}", "已掌握")
                VocabStat("${streak.intValue}", "连续天数")
            }
        }
        item { VocabFilledButton("🔁 复习到期单词（${reviewCount.intValue}）") { study(VocabStudySource.Review) } }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = { open(VocabScreen.WordList(level)) }, Modifier.weight(1f)) { Text("词库") }
                OutlinedButton(onClick = { open(VocabScreen.WrongWords(level)) }, Modifier.weight(1f)) { Text("错题本") }
                OutlinedButton(onClick = { open(VocabScreen.Poster(level)) }, Modifier.weight(1f)) { Text("海报") }
            }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(selected = !wholeLevel, onClick = { wholeLevel = false }, label = { Text("按单元") })
                FilterChip(selected = wholeLevel, onClick = { wholeLevel = true }, label = { Text("整本学习") })
            }
        }
        if (wholeLevel) {
            item { VocabFilledButton("开始学习（新词 + 复习）") { study(VocabStudySource.WholeLevel) } }
        } else {
            items(units.value, key = { it.unit }) { u ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color.White)
                        .clickable { if (u.unlocked) study(VocabStudySource.Unit(u.unit)) else showLockedUnit = true }
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text("Unit ${u.unit} · ${u.topic}", fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
                            color = if (u.unlocked) VocabColors.textPrimary else VocabColors.lockedGray)
                        Text("${u.learnedWords}/${u.totalWords}", color = VocabColors.textSecondary, fontSize = 13.sp)
                    }
                    Text(if (!u.unlocked) "🔒" else if (u.completed) "✓" else "›", color = VocabColors.primary, fontSize = 18.sp)
                }
            }
        }
    }

    if (showLockedUnit) {
        AlertDialog(
            onDismissRequest = { showLockedUnit = false },
            title = S.lockedUnitTitle,
            text = S.lockedUnitText,
            confirmButton = { TextButton(onClick = { showLockedUnit = false }, content = S.lockedUnitConfirmLabel) },
        )
    }
}

@Composable
private fun VocabStat(value: String, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = VocabColors.primary, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text(label, color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
    }
}

/*
 * Renders the end of one study session as a single scrolling list: a summary card, then action
 * buttons, then one row per wrongly answered word. Both study buttons go through onStudy. Retry
 * hands over the wrong words as a new Retry source, and continue hands back the session's own
 * source. The caller decides where each choice leads, and onBack is the only other way out.
 */
package com.alvenix.app.ui.screens.vocab

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 本次学习结果：答对数、新学词数、连续天数、错词，可重练错词或继续下一批。 */
@Composable
internal fun VocabResultScreen(data: VocabResultData, onStudy: (VocabStudySource) -> Unit, onBack: () -> Unit) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item {
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(VocabColors.darkNavy).padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Both counts come straight from the session's results list, so 3 right out of 5
                // answers shows "答对 3 / 5".
                Text("答对 ${data.correct} / ${data.total}", color = VocabColors.primary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                Text("新学 ${data.newCount} 词 · 连续学习 ${data.streakDays} 天", color = Color.White.copy(alpha = 0.85f), fontSize = 14.sp)
            }
        }
        // The retry button appears only when at least one answer was wrong, so a Retry source from
        // here never starts with an empty word list.
        if (data.wrongWords.isNotEmpty()) {
            item { VocabFilledButton("🔁 重练错词（${data.wrongWords.size}）") { onStudy(VocabStudySource.Retry(data.wrongWords)) } }
        }
        // Continue shows only while the batch still has words left. With batchRemaining at 0, for
        // example after a Review or Retry session, only "完成" leads away.
        if (data.batchRemaining > 0) {
            item { VocabFilledButton("继续学习（还剩 ${data.batchRemaining} 词）") { onStudy(data.source) } }
        }
        item { OutlinedButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) { Text("完成") } }
        // Each wrong word is listed below the buttons, keyed by its id so rows keep their identity
        // while the list scrolls.
        items(data.wrongWords, key = { it.id }) { VocabWordRow(it, false) }
    }
}

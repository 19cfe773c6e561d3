package com.alvenix.app.ui.screens.practice

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.data.model.WritingPracticeTopic

@Composable
fun LazyItemScope.TopicItemContent(
    index: Int,
    items: List<WritingPracticeTopic>,
    scope: kotlinx.coroutines.CoroutineScope,
    context: android.content.Context,
    level: ExamLevel,
    onTopicSelected: (WritingPracticeTopic) -> Unit,
    isChecking: androidx.compose.runtime.MutableState<Boolean>,
    showActivationDialog: androidx.compose.runtime.MutableState<Boolean>,
) {
    val topic = items[index]
    // Remembered so the click handler is rebuilt only when one of these keys changes. The two
    // state holders are read when clicked, not used as keys.
    val onClickRow =
        remember(scope, context, level, onTopicSelected, topic) {
            {
                withQuotaCheck(
                    scope = scope,
                    isChecking = isChecking,
                    context = context,
                    level = level,
                    showActivationDialog = showActivationDialog,
                    onAllowed = { onTopicSelected(topic) },
                )
            }
        }
    TopicRow(topic = topic, onClick = onClickRow)
}

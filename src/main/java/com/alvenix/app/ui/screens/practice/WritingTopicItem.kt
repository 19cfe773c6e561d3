/*
 * Renders one writing topic row in a lazy list and routes its click through withQuotaCheck, with
 * topic selection passed as the onAllowed callback.
 */
package com.alvenix.app.ui.screens.practice

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.data.model.WritingPracticeTopic
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.WritingTopicItem(
    index: Int,
    items: List<WritingPracticeTopic>,
    scope: CoroutineScope,
    context: Context,
    level: ExamLevel,
    onTopicSelected: (WritingPracticeTopic) -> Unit,
    isChecking: MutableState<Boolean>,
    showActivationDialog: MutableState<Boolean>,
) {
    val topic = items[index]
    // The remembered lambda keeps the same instance across recompositions until scope, context,
    // level, the callback or this topic changes.
    val onClickRow =
        remember(scope, context, level, onTopicSelected, topic) {
            {
                // The shared isChecking and showActivationDialog states go to withQuotaCheck,
                // which decides between selecting and activation.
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

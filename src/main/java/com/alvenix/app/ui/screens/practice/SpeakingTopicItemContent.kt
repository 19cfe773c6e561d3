/*
 * Renders one row of a lazy speaking-topic list by index. The row's click passes the topic
 * selection as the block to withQuotaCheck. The shared checking, remaining-count and
 * activation-dialog states are passed to that check, so every row works on the same quota UI
 * state.
 */
package com.alvenix.app.ui.screens.practice

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.data.model.SpeakingTopic
import kotlinx.coroutines.CoroutineScope

internal class SpeakingTopicItemContent(
    private val items: List<SpeakingTopic>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val level: ExamLevel,
    private val onTopicSelected: (SpeakingTopic) -> Unit,
    private val isChecking: MutableState<Boolean>,
    private val remainingCount: MutableState<Int>,
    private val showActivationDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val topic = items[index]
        // The click lambda is rebuilt only when scope, context, level, callback or topic change.
        // The MutableState holders are not keys because their references stay the same.
        val onClick: () -> Unit = remember(scope, context, level, onTopicSelected, topic) {
            {
                withQuotaCheck(scope, isChecking, context, level, remainingCount, showActivationDialog) {
                    onTopicSelected(topic)
                }
            }
        }
        TopicRow(topic, onClick)
    }
}

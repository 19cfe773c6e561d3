/*
 * Sends a writing answer for scoring, records the scored result through PracticeQuotaHelper, then
 * on the main thread clears the submitting flag and passes the feedback and submitted text to
 * onScored.
 */
package com.alvenix.app.ui.screens.practice

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.alvenix.app.data.model.WritingPracticeTopic
import com.alvenix.app.util.PracticeQuotaHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun scoreAndSubmitWriting(
    phone: String,
    topic: WritingPracticeTopic,
    text: String,
    context: Context,
    onScored: (feedbackJson: String, submittedText: String) -> Unit,
    submitting: MutableState<Boolean>,
) {
    try {
        val resp = scoreWritingPractice(phone, topic, text)
        // The raw scoring response is recorded together with the topic's level, id, title and the
        // submitted text.
        PracticeQuotaHelper.submitResultAsync(
            context,
            topic.level,
            "writing",
            topic.id,
            topic.title,
            text,
            resp,
        )
        // Both paths reset submitting on the main thread because it is Compose state the UI reads,
        // so the screen never stays stuck in a submitting state.
        withContext(Dispatchers.Main) {
            submitting.value = false
            onScored(resp, text)
        }
    } catch (e: Exception) {
        Log.e("WritingPractice", "score-writing-practice failed", e)
        // An exception from scoring or recording skips onScored and only logs it and shows a
        // toast.
        withContext(Dispatchers.Main) {
            submitting.value = false
            Toast.makeText(context, "批改失败：${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}

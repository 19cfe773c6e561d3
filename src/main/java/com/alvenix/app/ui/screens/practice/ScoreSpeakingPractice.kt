/*
 * Sends a speaking topic's recorded answers for scoring and passes the outcome back into Compose
 * state. It copies the recordings, submits them with the stored phone, and then clears the scoring
 * flag. Next it sets the error text, or it records the result through PracticeQuotaHelper and
 * hands the transcripts and AI JSON to onComplete.
 */
package com.alvenix.app.ui.screens.practice

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.data.model.SpeakingTopic
import com.alvenix.app.util.PracticeQuotaHelper
import com.alvenix.app.util.SecureStorage
import java.io.File
import org.json.JSONObject

suspend fun scoreSpeakingPractice(
    context: Context,
    level: ExamLevel,
    topic: SpeakingTopic,
    recordings: SnapshotStateMap<Int, File>,
    onComplete: (List<String>, JSONObject) -> Unit,
    scoring: MutableState<Boolean>,
    scoreError: MutableState<String?>
) {
    val phone = SecureStorage.getPhone(context) ?: ""
    // The copy fixes which recordings are submitted even if the state map changes during the
    // suspend call.
    val snapshot = recordings.toMap()

    val result = submitScoringRequest(phone, level, topic, snapshot)

    // This is cleared before any branch, so it is also cleared on error. If neither error nor
    // aiJson is set, nothing else happens.
    scoring.value = false
    when {
        // An error wins even when aiJson is also present.
        result.error != null -> scoreError.value = result.error
        result.aiJson != null -> {
            val studentContent = buildStudentContent(topic, result.transcripts)
            PracticeQuotaHelper.submitResultAsync(
                context,
                level,
                "speaking",
                topic.id,
                topic.title,
                studentContent,
                result.aiJson.toString()
            )
            onComplete(result.transcripts, result.aiJson)
        }
    }
}

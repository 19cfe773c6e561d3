/*
 * Turns a speaking practice's recordings into an AI score in two network steps and formats the
 * answers as text. submitScoringRequest filters the recordings, transcribes them one question at a
 * time, and posts the whole list of transcripts for scoring only when every transcription
 * succeeded. buildStudentContent pairs each question with its transcript by index, using a
 * placeholder for blanks.
 */
package com.alvenix.app.ui.screens.practice

import android.util.Base64
import android.util.Log
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.data.model.SpeakingTopic
import com.alvenix.app.util.AudioRecordingHelper
import com.alvenix.app.util.NetworkHelper
import java.io.File

/**
 * Sends each valid recording to POST /transcribe, then the transcripts to POST /score-speaking, both
 * on SpeakingPracticeActivity.BASE_URL. Transcripts are index-aligned with topic.questions, "" where a
 * question has no valid recording. Never throws: every failure comes back as ScoringResult.error.
 */
internal suspend fun submitScoringRequest(
    phone: String,
    level: ExamLevel,
    topic: SpeakingTopic,
    recordings: Map<Int, File>
): ScoringResult {
    // Checked again on submit, so only takes that pass isRecordingValid now are sent.
    val valid = recordings.filterValues { AudioRecordingHelper.isRecordingValid(it) }
    // With no valid take, no request is made at all.
    if (valid.isEmpty()) return ScoringResult(error = "没有有效的录音，请先录音后再提交")
    return try {
        // Requests run one after another in question order, so the transcripts list lines up with
        // topic.questions.
        val transcripts = topic.questions.mapIndexed { index, question ->
            val file = valid[index] ?: return@mapIndexed ""
            // The audio goes as single-line Base64 (NO_WRAP), with its format taken from the file
            // extension and the question sent as the prompt.
            val resp = NetworkHelper.post(
                SpeakingPracticeActivity.BASE_URL, "/transcribe", mapOf(
                    "phone" to phone,
                    "format" to file.extension,
                    "prompt" to question,
                    "audio" to Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
                )
            )
            if (resp.optBoolean("error", false)) {
                // This return leaves the whole function, not just the lambda, so the first failed
                // transcription stops the loop and skips scoring.
                return ScoringResult(error = resp.optString("message").ifEmpty { "语音转写失败" })
            }
            // A response with no text gives "", the same as an unrecorded question.
            resp.optString("text", "")
        }
        val ai = NetworkHelper.post(
            SpeakingPracticeActivity.BASE_URL, "/score-speaking", mapOf(
                "phone" to phone,
                "level" to level.name,
                "topic_id" to topic.id,
                "topic_title" to topic.title,
                "part_type" to topic.partType,
                "questions" to topic.questions,
                "transcripts" to transcripts
            )
        )
        // A reply without a scores object counts as a failure even when no error flag is set.
        if (ai.optBoolean("error", false) || ai.optJSONObject("scores") == null) {
            ScoringResult(error = ai.optString("message").ifEmpty { "评分结果无效" })
        } else {
            ScoringResult(aiJson = ai, transcripts = transcripts)
        }
    } catch (e: Exception) {
        // Any thrown exception, from reading a file or from the network, is logged and turned into
        // an error result.
        Log.e(SpeakingPracticeActivity.TAG, "speaking scoring failed", e)
        ScoringResult(error = "网络错误：${e.message ?: "请稍后重试"}")
    }
}

/** The student_content of a speaking result: each question with the answer heard for it. */
fun buildStudentContent(topic: SpeakingTopic, transcripts: List<String>): String =
    topic.questions.mapIndexed { i, q ->
        "Q${i + 1}: $q\nA${i + 1}: ${transcripts.getOrNull(i).orEmpty().ifBlank { "（无录音）" }}"
    }.joinToString("\n\n")

package com.alvenix.app.ui.screens.exam

import android.content.Context
import android.util.Base64
import android.util.Log
import com.alvenix.app.data.model.ExamResult
import com.alvenix.app.data.model.QuestionType
import com.alvenix.app.data.model.SectionType
import com.alvenix.app.data.model.SpeakingScoreResult
import com.alvenix.app.data.model.WritingScoreResult
import com.alvenix.app.util.ApiHelper
import com.alvenix.app.util.NetworkHelper
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

// AI 评分服务：写作评分、口语转写与口语评分
private const val SCORING_API = "https://exam-api.example"

/** Transcribes one take; any network or server failure is [TranscriptionOutcome.Failed]. */
internal suspend fun transcribeTake(file: File): TranscriptionOutcome = try {
    val audio = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
    val json = NetworkHelper.post(SCORING_API, "/transcribe-speech", mapOf("audio" to audio, "format" to "m4a"))
    val text = json.optString("text", "").trim()
    when {
        json.optBoolean("error", false) || !json.has("text") -> TranscriptionOutcome.Failed
        text.isEmpty() -> TranscriptionOutcome.NoSpeech
        else -> TranscriptionOutcome.Text(text)
    }
} catch (e: Exception) {
    Log.e("ExamScoring", "transcribe-speech failed", e)
    TranscriptionOutcome.Failed
}

/**
 * Fills the AI part of [result] before it is submitted: one WritingScoreResult per writing task and the
 * SpeakingScoreResult from the transcripts. A failed request sets the section's unavailable flag; a blank
 * answer or a take without speech is scored 0 here, which the evaluator reports as not scored.
 */
internal suspend fun scoreWritingAndSpeaking(
    context: Context,
    result: ExamResult,
    answers: Map<String, String>,
    recs: List<RecResult>,
) {
    val phone = context.getSharedPreferences("study_pathway", Context.MODE_PRIVATE).getString("userPhone", "") ?: ""
    val level = result.exam.level.raw
    val sections = result.exam.sections
    val tasks = sections.filter { it.type == SectionType.WRITING }
        .flatMap { s -> s.parts.flatMap { it.questions } }.filter { it.type == QuestionType.WRITING }
    if (tasks.any { answers[it.id]?.isNotBlank() == true }) {
        try {
            val arr = JSONArray()
            tasks.filter { answers[it.id]?.isNotBlank() == true }.forEach { q ->
                arr.put(JSONObject().put("id", q.id).put("question", q.questionText).put("answer", answers[q.id])
                    .put("min_words", q.minWords ?: 0).put("max_words", q.maxWords ?: 0))
            }
            val body = ApiHelper.signedParams(phone) + mapOf("level" to level, "tasks" to arr)
            val scores = NetworkHelper.post(SCORING_API, "/score-exam-writing", body).getJSONArray("scores")
            val byId = (0 until scores.length()).map { scores.getJSONObject(it) }.associateBy { it.getString("id") }
            result.writingScores = tasks.map { q ->
                val s = byId[q.id]
                WritingScoreResult(
                    q.id, s?.getDouble("content") ?: 0.0, s?.getDouble("communicative_achievement") ?: 0.0,
                    s?.getDouble("organisation") ?: 0.0, s?.getDouble("language") ?: 0.0,
                    s?.getDouble("total") ?: 0.0, s?.optString("feedback", "") ?: ""
                )
            }
        } catch (e: Exception) {
            Log.e("ExamScoring", "score-exam-writing failed", e)
            result.writingUnavailable = true
        }
    }

    if (recs.isEmpty()) return
    val questions = sections.filter { it.type == SectionType.SPEAKING }.flatMap { s -> s.parts.flatMap { it.questions } }
    val takes = recs.sortedBy { it.questionIndex }.map { it to (it.outcome ?: transcribeTake(it.file)) }
    if (takes.any { it.second == TranscriptionOutcome.Failed }) {
        result.speakingUnavailable = true
        return
    }
    val transcripts = takes.map { (r, o) ->
        questions[r.questionIndex].questionText to ((o as? TranscriptionOutcome.Text)?.text ?: "")
    }
    if (transcripts.all { it.second.isBlank() }) {
        result.speakingScore = SpeakingScoreResult(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, "", transcripts)
        return
    }
    try {
        val arr = JSONArray()
        takes.zip(transcripts).forEach { (t, qa) ->
            arr.put(JSONObject().put("question", qa.first).put("answer", qa.second).put("seconds", t.first.seconds.toDouble()))
        }
        val body = ApiHelper.signedParams(phone) + mapOf("level" to level, "answers" to arr)
        val s = NetworkHelper.post(SCORING_API, "/score-exam-speaking", body).getJSONObject("scores")
        result.speakingScore = SpeakingScoreResult(
            grammarVocabulary = s.getDouble("grammar_vocabulary"), pronunciation = s.getDouble("pronunciation"),
            interactiveCommunication = s.getDouble("interactive_communication"),
            globalAchievement = s.getDouble("global_achievement"), discourseManagement = s.getDouble("discourse_management"),
            totalRaw = s.getDouble("total"), feedback = s.optString("feedback", ""), transcripts = transcripts
        )
    } catch (e: Exception) {
        Log.e("ExamScoring", "score-exam-speaking failed", e)
        result.speakingUnavailable = true
    }
}

/*
 * Sends exam answers to the AI scoring service and writes the scores into an ExamResult.
 * postScoring is the single HTTP helper: it runs a blocking POST on the IO dispatcher and returns
 * the status with the parsed JSON. transcribeTake turns one recorded file into a
 * TranscriptionOutcome. scoreWritingAndSpeaking uses both helpers, writing first and then
 * speaking, and sets writingScores, speakingScore and the two unavailable flags on the result it
 * is given.
 */
package com.alvenix.app.ui.screens.exam

import android.content.Context
import android.util.Base64
import android.util.Log
import com.alvenix.app.data.model.ExamResult
import com.alvenix.app.data.model.QuestionType
import com.alvenix.app.data.model.SectionType
import com.alvenix.app.data.model.SpeakingScoreResult
import com.alvenix.app.data.model.WritingScoreResult
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

// AI 评分服务：写作评分、口语转写与口语评分
private const val SCORING_API = "https://exam-api.example"

/** POSTs [body] as JSON to the scoring service: the HTTP status and the JSON answer (null when it is not JSON). */
private suspend fun postScoring(path: String, body: JSONObject): Pair<Int, JSONObject?> = withContext(Dispatchers.IO) {
    // A new connection is opened for each call. Connecting waits up to 20 s and each read up to 60
    // s, so a stalled server ends in an exception rather than a hang.
    val conn = (URL(SCORING_API + path).openConnection() as HttpURLConnection).apply {
        requestMethod = "POST"
        setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connectTimeout = 20000
        readTimeout = 60000
        doOutput = true
    }
    // The body must be written before responseCode is read, because reading the status completes
    // the request.
    conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
    val code = conn.responseCode
    // A non-2xx body comes from errorStream, which can be null. A missing body becomes "", which
    // then parses to a null JSON, so callers still get the status.
    val text = (if (code in 200..299) conn.inputStream else conn.errorStream)?.bufferedReader()?.use { it.readText() } ?: ""
    // A body that is not a JSON object, such as "", yields null instead of throwing.
    code to try { JSONObject(text) } catch (e: Exception) { null }
}

/** Transcribes one take: HTTP 400 means no speech in it; any other failure is [TranscriptionOutcome.Failed]. */
internal suspend fun transcribeTake(file: File, prompt: String, phone: String): TranscriptionOutcome = try {
    // The whole take is read into memory and Base64-encoded without line breaks, so memory use
    // grows with the recording length.
    val audio = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
    val (code, json) = postScoring("/transcribe", JSONObject().put("audio", audio).put("format", "m4a")
        .put("prompt", prompt).put("phone", phone))
    // A missing "text" field and whitespace-only text both end up empty.
    val text = json?.optString("text", "")?.trim().orEmpty()
    // 400 is tested before the general failure check, so a 400 without a JSON body is still
    // NoSpeech. A 2xx answer with empty text is NoSpeech too.
    when {
        code == 400 -> TranscriptionOutcome.NoSpeech
        code !in 200..299 || json == null -> TranscriptionOutcome.Failed
        text.isEmpty() -> TranscriptionOutcome.NoSpeech
        else -> TranscriptionOutcome.Text(text)
    }
} catch (e: Exception) {
    Log.e("ExamScoring", "transcribe failed", e)
    TranscriptionOutcome.Failed
}

/**
 * Returns an empty string when no phone is stored; the value is only forwarded to the scoring
 * requests.
 */
internal fun userPhone(context: Context) =
    context.getSharedPreferences("study_pathway", Context.MODE_PRIVATE).getString("userPhone", "") ?: ""

/**
 * Fills the AI part of [result] before it is submitted: one WritingScoreResult per writing task and the
 * SpeakingScoreResult from the transcripts. A failed request sets the section's unavailable flag; a blank
 * answer, one the marker rejects (HTTP 400) or takes without speech score 0, which the evaluator reports
 * as not scored. Nothing answered leaves the section unattempted.
 */
internal suspend fun scoreWritingAndSpeaking(
    context: Context,
    result: ExamResult,
    answers: Map<String, String>,
    recs: List<RecResult>,
) {
    val phone = userPhone(context)
    val level = result.exam.level.raw
    val sections = result.exam.sections
    // Only WRITING questions inside WRITING sections are taken, in section and part order;
    // writingScores keeps that order.
    val tasks = sections.filter { it.type == SectionType.WRITING }
        .flatMap { s -> s.parts.flatMap { it.questions } }.filter { it.type == QuestionType.WRITING }
    // Skipped when every task is blank, which leaves writingScores and writingUnavailable as the
    // local scorer set them.
    if (tasks.any { answers[it.id]?.isNotBlank() == true }) {
        try {
            result.writingScores = tasks.map { q ->
                val answer = answers[q.id].orEmpty()
                // A blank answer is not sent. It follows the same path as a server 400 and gives
                // an all-zero result with empty feedback.
                val (code, json) = if (answer.isBlank()) 400 to null else postScoring(
                    "/score-writing-practice", JSONObject().put("text", answer).put("level", level)
                        .put("min_words", q.minWords ?: 0).put("max_words", q.maxWords ?: 0)
                        .put("title", q.questionText).put("phone", phone).put("task_type", "exam")
                )
                // A 400 passes even without scores; any other answer needs a 2xx status and a
                // scores object. A single throw aborts the whole map, so if task 2 fails after
                // task 1 succeeded, the list is still emptied.
                if (code != 400 && (code !in 200..299 || json?.optJSONObject("scores") == null))
                    throw IllegalStateException("HTTP $code")
                // optDouble defaults make a missing score field 0.0 instead of a failure.
                val scores = json?.optJSONObject("scores")
                WritingScoreResult(
                    q.id, scores?.optDouble("content", 0.0) ?: 0.0, scores?.optDouble("communicative_achievement", 0.0) ?: 0.0,
                    scores?.optDouble("organisation", 0.0) ?: 0.0, scores?.optDouble("language", 0.0) ?: 0.0,
                    scores?.optDouble("total", 0.0) ?: 0.0, scores?.optString("feedback", "") ?: ""
                )
            }
        } catch (e: Exception) {
            Log.e("ExamScoring", "writing scoring failed", e)
            result.writingScores = emptyList()
            result.writingUnavailable = true
        }
    }

    // With no recordings, speakingScore and speakingUnavailable are left untouched.
    if (recs.isEmpty()) return
    val questions = sections.filter { it.type == SectionType.SPEAKING }.flatMap { s -> s.parts.flatMap { it.questions } }
    // A take that already has an outcome is reused, and the others are transcribed one after
    // another. questionIndex must index the flattened speaking questions. associate keeps only the
    // last rec for a repeated index.
    val takes = recs.associate { rec ->
        rec.questionIndex to (rec.outcome ?: transcribeTake(rec.file, questions[rec.questionIndex].questionText, phone))
    }
    // One failed transcription marks the whole speaking section unavailable, and no speaking
    // request is made.
    if (takes.values.any { it == TranscriptionOutcome.Failed }) {
        result.speakingUnavailable = true
        return
    }
    // Every speaking question is sent, "" for one without a take.
    val transcripts = questions.mapIndexed { i, q -> q.questionText to ((takes[i] as? TranscriptionOutcome.Text)?.text ?: "") }
    // The zero result still carries the transcripts, so what was heard is kept.
    val zero = SpeakingScoreResult(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, "", transcripts)
    // When every transcript is blank, for example when all takes were NoSpeech, the score is zero
    // without a request.
    if (transcripts.all { it.second.isBlank() }) {
        result.speakingScore = zero
        return
    }
    try {
        // Questions and transcripts go as two parallel arrays of equal length; entry i of one
        // matches entry i of the other.
        val (code, json) = postScoring("/score-speaking", JSONObject().put("level", level).put("phone", phone)
            .put("questions", JSONArray(transcripts.map { it.first }))
            .put("transcripts", JSONArray(transcripts.map { it.second })))
        val scores = json?.optJSONObject("scores")
        // A 400 gives the zero result. getDouble throws on any missing field, and the catch below
        // turns that into speakingUnavailable.
        result.speakingScore = when {
            code == 400 -> zero
            code !in 200..299 || scores == null -> throw IllegalStateException("HTTP $code")
            else -> SpeakingScoreResult(
                grammarVocabulary = scores.getDouble("grammar_vocabulary"), pronunciation = scores.getDouble("pronunciation"),
                interactiveCommunication = scores.getDouble("interactive_communication"),
                globalAchievement = scores.getDouble("global_achievement"), discourseManagement = scores.getDouble("discourse_management"),
                totalRaw = scores.getDouble("total"), feedback = scores.optString("feedback", ""), transcripts = transcripts
            )
        }
    } catch (e: Exception) {
        Log.e("ExamScoring", "speaking scoring failed", e)
        result.speakingUnavailable = true
    }
}

/*
 * Sends practice requests to a remote course service and converts raw practice scores into
 * Cambridge Scale scores and grade labels. checkQuota and submitResultAsync both read the phone
 * number from SecureStorage first and build a JSON POST body from it. checkQuota waits for and
 * parses the reply, while submitResultAsync runs on a shared background scope and returns nothing.
 * Both scale converters pick a per-level anchor table and pass it to interpolate. cambridgeGrade
 * turns the resulting score into a label, and isGradePassed reads that label's text, so the label
 * wording and the pass check must change together.
 */
package com.alvenix.app.util

import android.content.Context
import com.alvenix.app.data.model.ExamLevel
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object PracticeQuotaHelper {

    private const val BASE_URL = "https://course-service.example"

    /**
     * SupervisorJob keeps one failed submission from cancelling the others. The scope is private
     * and never cancelled here, so launched work lives as long as the process.
     */
    private val helperScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    data class QuotaResult(val allowed: Boolean, val remaining: Int)

    /**
     * Check if a student has remaining practice quota.
     * Must be called from a coroutine (withContext(Dispatchers.IO) is applied internally).
     * Any failure of the request yields QuotaResult(false, 0).
     */
    suspend fun checkQuota(context: Context, level: ExamLevel, skill: String): QuotaResult =
        withContext(Dispatchers.IO) {
            // Without a stored phone number the result is a denial, and no request is made.
            val phone = SecureStorage.getPhone(context) ?: return@withContext QuotaResult(false, 0)
            val json = JSONObject().apply {
                put("phone", phone)
                put("level", level.name)
                put("skill", skill)
            }.toString()
            // Network errors, timeouts and a reply body that is not valid JSON all throw inside
            // this block and fall through to the denial default below.
            runCatching {
                val url = URL("$BASE_URL/check-practice-quota")
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json")
                conn.connectTimeout = 15_000
                conn.readTimeout = 15_000
                conn.outputStream.use { it.write(json.toByteArray()) }

                // Any status other than 200 is treated as a denial. A 200 reply that lacks
                // "allowed" or "remaining" also reads as false or 0.
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val body = conn.inputStream.bufferedReader().use { it.readText() }
                    val resp = JSONObject(body)
                    QuotaResult(
                        allowed = resp.optBoolean("allowed", false),
                        remaining = resp.optInt("remaining", 0)
                    )
                } else {
                    QuotaResult(false, 0)
                }
            }.getOrDefault(QuotaResult(false, 0))
        }

    /**
     * Fire-and-forget: submit practice result to cloud.
     * Does NOT check response so UI doesn't block.
     */
    fun submitResultAsync(
        context: Context,
        level: ExamLevel,
        skill: String,
        topicId: String,
        topicTitle: String,
        studentContent: String,
        aiResponseJson: String
    ) {
        helperScope.launch {
            // With no stored phone number the submission is dropped silently.
            val phone = SecureStorage.getPhone(context) ?: return@launch
            val json = JSONObject().apply {
                put("phone", phone)
                put("level", level.name)
                put("skill", skill)
                put("topic_id", topicId)
                put("topic_title", topicTitle)
                put("student_content", studentContent)
                // A reply that is not a JSON object is not sent, as a failed request sends nothing.
                put("ai_response", runCatching { JSONObject(aiResponseJson) }.getOrNull() ?: return@launch)
            }.toString()
            runCatching {
                val url = URL("$BASE_URL/submit-practice-result")
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json")
                conn.connectTimeout = 15_000
                conn.readTimeout = 15_000
                conn.outputStream.use { it.write(json.toByteArray()) }
                // Reading the reply completes the exchange, but its text is discarded. An error
                // status makes inputStream throw, and runCatching swallows that, so failures are
                // never reported.
                conn.inputStream.bufferedReader().use { it.readText() }
            }
        }
    }

    // ==================================================================
    // CAMBRIDGE SCALE CONVERSION
    // ==================================================================

    /**
     * Convert a raw test score to a Cambridge Scale Score by linear
     * interpolation between fixed per-level anchor points.
     * maxRaw is not used by the conversion.
     */
    fun toCambridgeScale(rawScore: Double, maxRaw: Double, level: ExamLevel): Int {
        // Each table maps a raw score to a scale score. For KET, a raw 7.5 lies between 6→100 and
        // 9→120, so t = 0.5 and the result is 110.
        val anchors = when (level) {
            ExamLevel.KET -> listOf(
                0.0 to 82.0, 4.0 to 82.0, 6.0 to 100.0,
                9.0 to 120.0, 13.0 to 140.0, 15.0 to 150.0
            )
            ExamLevel.PET -> listOf(
                0.0 to 102.0, 5.0 to 102.0, 8.0 to 120.0,
                12.0 to 140.0, 17.0 to 160.0, 20.0 to 170.0
            )
            ExamLevel.FCE -> listOf(
                0.0 to 122.0, 5.0 to 122.0, 8.0 to 140.0,
                12.0 to 160.0, 17.0 to 180.0, 20.0 to 190.0
            )
        }
        return interpolate(rawScore, anchors)
    }

    /**
     * Convert raw speaking criteria scores to a Cambridge Scale Score.
     *
     * Weighted sum model:
     *   KET (GV×2 + Pronunciation×2 + Interactive×2 + GA×3), max 45
     *   PET (Grammar + Discourse + Pronunciation + Interactive + GA×2), max 30
     *   FCE (GV×2 + DM×2 + Pronunciation×2 + Interactive×2 + GA×4), max 60
     * The weighted total is then interpolated between per-level anchor points.
     */
    fun toCambridgeScaleSpeaking(
        grammarVocabulary: Double,
        discourseManagement: Double,
        pronunciation: Double,
        interactiveCommunication: Double,
        globalAchievement: Double,
        level: ExamLevel
    ): Int {
        // KET ignores discourseManagement. For FCE with every criterion at 5, the total is
        // 10+10+10+10+20 = 60, which maps to the top anchor, 190.
        val weightedTotal = when (level) {
            ExamLevel.KET -> grammarVocabulary * 2 +
                             pronunciation * 2 + interactiveCommunication * 2 +
                             globalAchievement * 3
            ExamLevel.PET -> grammarVocabulary * 1 + discourseManagement * 1 +
                             pronunciation * 1 + interactiveCommunication * 1 +
                             globalAchievement * 2
            ExamLevel.FCE -> grammarVocabulary * 2 + discourseManagement * 2 +
                             pronunciation * 2 + interactiveCommunication * 2 +
                             globalAchievement * 4
        }
        // The first two anchors share one scale value, so low totals stay at the floor. For PET, a
        // total of 15 lies between 12→120 and 18→140, which gives 130.
        val anchors = when (level) {
            ExamLevel.KET -> listOf(
                0.0 to 82.0, 10.0 to 82.0, 18.0 to 100.0,
                27.0 to 120.0, 41.0 to 140.0, 45.0 to 150.0
            )
            ExamLevel.PET -> listOf(
                0.0 to 102.0, 7.0 to 102.0, 12.0 to 120.0,
                18.0 to 140.0, 27.0 to 160.0, 30.0 to 170.0
            )
            ExamLevel.FCE -> listOf(
                0.0 to 122.0, 14.0 to 122.0, 24.0 to 140.0,
                36.0 to 160.0, 54.0 to 180.0, 60.0 to 190.0
            )
        }
        return interpolate(weightedTotal, anchors)
    }

    /**
     * Anchors must be non-empty and sorted by ascending x. Values at or outside the ends clamp to
     * the first or last y, and each in-range value uses the first segment that contains it.
     */
    private fun interpolate(value: Double, anchors: List<Pair<Double, Double>>): Int {
        if (value <= anchors.first().first) return anchors.first().second.roundToInt()
        if (value >= anchors.last().first) return anchors.last().second.roundToInt()
        for (i in 0 until anchors.size - 1) {
            val (x0, y0) = anchors[i]
            val (x1, y1) = anchors[i + 1]
            if (value in x0..x1) {
                // Guards against division by zero if two anchors share an x.
                val t = if (x1 == x0) 0.0 else (value - x0) / (x1 - x0)
                return (y0 + t * (y1 - y0)).roundToInt()
            }
        }
        // Only a NaN value gets here, because every comparison with NaN is false, so NaN maps to
        // the top score.
        return anchors.last().second.roundToInt()
    }

    /**
     * Each maximum equals the last anchor value of that level's tables.
     */
    fun cambridgeScaleMax(level: ExamLevel): Int = when (level) {
        ExamLevel.KET -> 150
        ExamLevel.PET -> 170
        ExamLevel.FCE -> 190
    }

    /**
     * Get the Cambridge grade description for the scale score.
     */
    fun cambridgeGrade(score: Int, level: ExamLevel): String {
        // Thresholds are checked from highest to lowest and the first match wins. For example, KET
        // 135 gives "Grade B (A2) — Pass" and KET 99 gives "Below A1".
        return when (level) {
            ExamLevel.KET -> when {
                score >= 140 -> "Grade A (B1)"
                score >= 133 -> "Grade B (A2) — Pass"
                score >= 120 -> "Grade C (A2) — Pass"
                score >= 100 -> "Level A1"
                else -> "Below A1"
            }
            ExamLevel.PET -> when {
                score >= 160 -> "Grade A (B2)"
                score >= 153 -> "Grade B (B1) — Pass"
                score >= 140 -> "Grade C (B1) — Pass"
                score >= 120 -> "Level A2"
                else -> "Below A2"
            }
            ExamLevel.FCE -> when {
                score >= 180 -> "Grade A (C1)"
                score >= 173 -> "Grade B (B2) — Pass"
                score >= 160 -> "Grade C (B2) — Pass"
                score >= 140 -> "Level B1"
                else -> "Below B1"
            }
        }
    }

    /**
     * Returns true if the grade description is a pass (Grade A, B or C).
     */
    fun isGradePassed(grade: String): Boolean {
        // Grade A labels do not contain "Pass", so they are matched separately. "Level …" and
        // "Below …" labels fail, and any other string counts only if it contains one of these
        // substrings.
        return grade.contains("Pass") || grade.contains("Grade A")
    }
}

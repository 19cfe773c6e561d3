/*
 * Holds a mock exam's scored result and builds it from a JSON string with snake_case keys. Each
 * key falls back to a default when it is absent, and empty() supplies a placeholder report marked
 * incomplete. isComplete and hasUnavailable are computed from the fields on each read.
 */
package com.alvenix.app.ui.screens.exam

import com.alvenix.app.data.model.CambridgeScaleConverter
import com.alvenix.app.data.model.ExamLevel
import org.json.JSONObject

data class ExamReport(
    val level: ExamLevel,
    val maxScale: Int,
    val duration: String,
    val endTime: Long,
    // 报告生成状态："complete" | "incomplete"
    val scoringStatus: String,
    // 综合分；无综合分时为 -1。
    val overall: Int,
    val overallShowsNumber: Boolean,
    val gradeZh: String,
    val gradeEn: String,
    val sections: List<ReportSection>,
) {
    /**
     * Only the exact value "incomplete" counts as incomplete, so "complete" or any unknown status
     * gives true.
     */
    val isComplete: Boolean get() = scoringStatus != "incomplete"
    val hasUnavailable: Boolean get() = sections.any { it.unavailable }

    companion object {
        /**
         * The placeholder always uses KET with a 150 maximum, an overall of -1 and the current
         * time as endTime.
         */
        fun empty() = ExamReport(
            level = ExamLevel.KET,
            maxScale = 150,
            duration = "—",
            endTime = System.currentTimeMillis(),
            scoringStatus = "incomplete",
            overall = -1,
            overallShowsNumber = false,
            gradeZh = "评分未完成",
            gradeEn = "评分未完成",
            sections = emptyList(),
        )

        /**
         * The JSONObject constructor throws JSONException on malformed input; only present,
         * well-formed keys override the defaults below.
         */
        fun parse(raw: String): ExamReport {
            val json = JSONObject(raw)
            // An unrecognised or missing level falls back to KET, and that level also sets the
            // max_scale default below.
            val level = ExamLevel.fromRaw(json.optString("level", "KET")) ?: ExamLevel.KET
            val sectionsJson = json.optJSONArray("sections")
            val secs = mutableListOf<ReportSection>()
            if (sectionsJson != null) {
                for (i in 0 until sectionsJson.length()) {
                    // Entries that are not objects are skipped, so the section list can be shorter
                    // than the JSON array.
                    val s = sectionsJson.optJSONObject(i) ?: continue
                    secs.add(
                        ReportSection(
                            label = s.optString("label", ""),
                            scale = s.optInt("scale", 0),
                            raw = s.optDouble("raw", 0.0),
                            maxRaw = s.optDouble("max_raw", 0.0),
                            correct = s.optInt("correct", 0),
                            total = s.optInt("total", 0),
                            attempted = s.optBoolean("attempted", false),
                            notScored = s.optBoolean("not_scored", false),
                            unavailable = s.optBoolean("unavailable", false),
                            showsNumber = s.optBoolean("shows_number", false),
                            cefr = s.optString("cefr", ""),
                            notice = s.optString("notice", ""),
                        )
                    )
                }
            }
            return ExamReport(
                level = level,
                maxScale = json.optInt("max_scale", CambridgeScaleConverter.maxScale(level)),
                duration = json.optString("duration", "—"),
                endTime = json.optLong("end_time", System.currentTimeMillis()),
                scoringStatus = json.optString("scoring_status", "complete"),
                overall = json.optInt("overall", -1),
                overallShowsNumber = json.optBoolean("overall_shows_number", false),
                gradeZh = json.optString("grade_zh", ""),
                gradeEn = json.optString("grade_en", ""),
                sections = secs,
            )
        }
    }
}

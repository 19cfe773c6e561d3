package com.alvenix.app.ui.screens.exam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.alvenix.app.data.model.CambridgeScaleConverter
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.ui.AlveNixCourseTheme

/**
 * Shows one finished exam report. A report that cannot be parsed shows an empty report instead of
 * crashing the screen.
 */
class ExamResultActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra is parsed as an empty JSON object rather than null.
        val raw = intent.getStringExtra(EXTRA_REPORT) ?: "{}"
        val report = try {
            ExamReport.parse(raw)
        } catch (e: Exception) {
            Log.e("ExamResult", "❌ 报告数据解析失败", e)
            ExamReport.empty()
        }
        val prefs = getSharedPreferences("study_pathway", MODE_PRIVATE)
        val phone = prefs.getString("userPhone", "") ?: ""

        setContent {
            AlveNixCourseTheme {
                ExamResultScreen(
                    report = report,
                    userPhone = phone,
                    onBackHome = { finish() }
                )
            }
        }
    }

    companion object {
        private const val EXTRA_REPORT = "report_json"

        /** 以已生成的报告 JSON 打开结果页。 */
        fun start(context: Context, reportJson: String) {
            val intent = Intent(context, ExamResultActivity::class.java)
            intent.putExtra(EXTRA_REPORT, reportJson)
            // CLEAR_TOP removes any activities above an existing result screen in the task, so
            // stacked result pages do not build up.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }

        /** 根据总分与各部分分数构建报告 JSON 后打开结果页。 */
        fun start(
            context: Context,
            level: String,
            overall: Int,
            maxScale: Int,
            grade: String,
            listening: Int,
            reading: Int,
            useOfEnglish: Int,
            writing: Int,
            speaking: Int,
            duration: String
        ) {
            // An unrecognised level string falls back to KET, which decides the sections and the
            // scale conversion.
            val cambridgeLevel = ExamLevel.fromRaw(level) ?: ExamLevel.KET
            val sectionsArr = org.json.JSONArray()
            listOf(
                Triple("Listening",     "听力", listening),
                Triple("Reading",       "阅读", reading),
                Triple("Use of English","语用", useOfEnglish),
                Triple("Writing",       "写作", writing),
                Triple("Speaking",      "口语", speaking)
            ).forEach { (type, label, scale) ->
                // Use of English仅用于FCE，其他等级跳过
                if (type == "Use of English" && cambridgeLevel != ExamLevel.FCE) return@forEach
                // Only scale scores are known here, so the raw, correct and answered counts below
                // stay zero.
                val display = CambridgeScaleConverter.display(cambridgeLevel, scale)
                sectionsArr.put(org.json.JSONObject().apply {
                    put("type",      type)
                    put("label",     label)
                    put("scale",     scale)
                    put("raw",       0.0)
                    put("max_raw",   0.0)
                    put("correct",   0)
                    put("total",     0)
                    put("answered",  0)
                    // A scale of zero or less counts as not attempted and gets the absence notice
                    // instead of a number.
                    put("attempted", scale > 0)
                    put("not_scored", scale <= 0)
                    put("unavailable", false)
                    // A number is shown only for a positive scale that the converter also allows
                    // to be shown for this level.
                    put("shows_number", scale > 0 && display.showsNumber)
                    put("cefr",      CambridgeScaleConverter.cefr(cambridgeLevel, scale).orEmpty())
                    put("notice", if (scale <= 0) "缺考" else "")
                })
            }
            val overallDisplay = CambridgeScaleConverter.display(cambridgeLevel, overall)
            val reportJson = org.json.JSONObject().apply {
                put("level",         cambridgeLevel.raw)
                // A maxScale of zero or less uses the level's default maximum.
                put("max_scale",     if (maxScale > 0) maxScale else CambridgeScaleConverter.maxScale(cambridgeLevel))
                put("duration",      duration)
                put("end_time",      System.currentTimeMillis())
                put("scoring_status", "complete")
                put("overall",       overall)
                put("overall_shows_number", overall > 0 && overallDisplay.showsNumber)
                put("grade_zh",      overallDisplay.labelZh)
                // A blank grade falls back to the converter's English label for the overall score.
                put("grade_en",      grade.takeIf { it.isNotBlank() } ?: overallDisplay.labelEn)
                put("sections",      sectionsArr)
            }.toString()
            start(context, reportJson)
        }
    }
}

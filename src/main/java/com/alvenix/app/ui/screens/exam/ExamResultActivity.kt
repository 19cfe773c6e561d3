/*
 * Shows a finished mock exam's score report on one scrollable screen and links it to an online AI
 * reading of that report. A report JSON either arrives ready-made or is built by the companion's
 * second start from per-section scale scores. onCreate parses it into an ExamReport and passes it,
 * with the stored phone, to ExamResultScreen. That screen draws the summary card and its section
 * mini cards, a notice when scoring is incomplete, and a CTA card whose text and URL are fetched
 * once from a remote config. Tapping the CTA encodes the report as a scene_param and opens the
 * URL. If that fails, the same showQr state the helper link uses is set.
 */
package com.alvenix.app.ui.screens.exam

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.alvenix.app.data.model.CambridgeScaleConverter
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.ui.AlveNixCourseTheme
import com.alvenix.app.ui.BrandColors
import com.alvenix.app.ui.components.QrCodeDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Only entry point for the result screen; callers go through the companion's start functions so
 * the extra key stays private.
 */
class ExamResultActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes "{}" so parsing always gets a JSON string. Bad or unparsable
        // data falls back to ExamReport.empty() instead of crashing the screen.
        val raw = intent.getStringExtra(EXTRA_REPORT) ?: "{}"
        val report = try {
            ExamReport.parse(raw)
        } catch (e: Exception) {
            Log.e("ExamResult", "❌ 报告数据解析失败", e)
            ExamReport.empty()
        }
        val prefs = getSharedPreferences("study_pathway", MODE_PRIVATE)
        // An empty phone is passed through unchanged, because maskPhone only masks strings of
        // exactly 11 characters.
        val phone = prefs.getString("userPhone", "") ?: ""

        setContent {
            AlveNixCourseTheme {
                ExamResultScreen(
                    report = report,
                    phone = phone,
                    onBack = { finish() }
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
            // If an ExamResultActivity is already in the task, the activities above it are closed,
            // so repeated launches do not pile up result screens.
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
            // An unrecognised level string is treated as KET, so the converter calls below always
            // get a valid level.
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
                // display decides per level whether a scale value is shown as a number. It is
                // combined with scale > 0 so that absent sections show a dash.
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
                    // A section counts as attempted only with a positive scale. Zero or negative
                    // means absent, so it is marked not scored with the absent notice. Sections
                    // built here never set unavailable, so the report counts as complete.
                    put("attempted", scale > 0)
                    put("not_scored", scale <= 0)
                    put("unavailable", false)
                    put("shows_number", scale > 0 && display.showsNumber)
                    put("cefr",      CambridgeScaleConverter.cefr(cambridgeLevel, scale).orEmpty())
                    put("notice", if (scale <= 0) "缺考" else "")
                })
            }
            val overallDisplay = CambridgeScaleConverter.display(cambridgeLevel, overall)
            val reportJson = org.json.JSONObject().apply {
                put("level",         cambridgeLevel.raw)
                // A non-positive maxScale from the caller falls back to the level's own maximum,
                // so the "/ max" suffix never shows 0.
                put("max_scale",     if (maxScale > 0) maxScale else CambridgeScaleConverter.maxScale(cambridgeLevel))
                put("duration",      duration)
                put("end_time",      System.currentTimeMillis())
                put("scoring_status", "complete")
                put("overall",       overall)
                put("overall_shows_number", overall > 0 && overallDisplay.showsNumber)
                put("grade_zh",      overallDisplay.labelZh)
                // The caller's grade wins when it is not blank; otherwise the converter's English
                // label for the overall score is used.
                put("grade_en",      grade.takeIf { it.isNotBlank() } ?: overallDisplay.labelEn)
                put("sections",      sectionsArr)
            }.toString()
            start(context, reportJson)
        }
    }
}

@Composable
private fun ExamResultScreen(
    report: ExamReport,
    phone: String,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    val showQr = remember { mutableStateOf(false) }
    // AI 解读入口 CTA：运行时从服务端拉取配置
    val cta = remember { mutableStateOf<ReportCTA?>(null) }
    // Runs once when the screen enters composition. A null result (disabled, empty URL or network
    // error) keeps the CTA card hidden.
    LaunchedEffect(Unit) { cta.value = fetchReportCTA() }

    // Recomputed only if endTime changes. The date uses the device locale, while buildSceneParam
    // formats its own date separately with Locale.US.
    val dateText = remember(report.endTime) { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(report.endTime)) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF2F2F7))
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(20.dp))

            UnifiedResultCard(
                report = report,
                phone = phone,
                dateText = dateText
            )

            // The incomplete notice only appears when the report is not complete; completed
            // reports show nothing here.
            if (!report.isComplete) {
                Spacer(modifier = Modifier.height(12.dp))
                IncompleteNoticeCard(report = report)
            }

            // AI 解读入口（在线动态 CTA；拉取/打开失败 → 不显示或二维码兜底）
            cta.value?.let { c ->
                Spacer(modifier = Modifier.height(16.dp))
                AIExaminerCTACard(
                    title = c.title,
                    subtitle = c.subtitle,
                    onClick = {
                        scope.launch {
                            // openCTA returns false when no app can handle the URL or the launch
                            // throws. The QR dialog is then the fallback path to the same service.
                            if (!openCTA(context, c.url, buildSceneParam(report))) {
                                showQr.value = true
                            }
                        }
                    }
                )
            }

            Spacer(modifier = Modifier.height(28.dp))

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Button(
                    onClick = onBack,
                    modifier = Modifier
                        .width(240.dp)
                        .height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = BrandColors.primary
                    )
                ) {
                    Text("返回首页", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // This link and a failed CTA both set the same showQr flag, so one dialog serves
                // both paths.
                Text(
                    text = "需获取具体试卷解析报告请联系小助手 >",
                    color = BrandColors.primary,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .clickable { showQr.value = true }
                        .padding(vertical = 8.dp)
                )
            }

            Spacer(modifier = Modifier.height(30.dp))
        }
    }

    // Placed after the Box so the dialog is composed over the whole screen whenever showQr is
    // true. Dismissing it resets the flag.
    if (showQr.value) {
        QrCodeDialog(onDismiss = { showQr.value = false })
    }
}

/* ================= 版式组件 ================= */

@Composable
private fun UnifiedResultCard(
    report: ExamReport,
    phone: String,
    dateText: String
) {
    val brandWhite = Color.White
    // Orange when scoring is incomplete or the score is negative. Otherwise the colour comes from
    // the level's pass threshold via gradeColorFor.
    val gradeColor = gradeColorFor(report.level, report.overall, report.isComplete)
    val shortId = maskPhone(phone)

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF1C2B3A)),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // A number is shown only when the report is complete, marked as numeric and non-negative;
        // otherwise a dash. The same condition below (score row) decides whether the "/ max"
        // suffix appears, so the two must stay in sync.
        val scoreText = if (report.isComplete && report.overallShowsNumber && report.overall >= 0) {
            report.overall.toString()
        } else {
            "—"
        }

        Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 22.dp)) {
            Row(verticalAlignment = Alignment.Top) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "Study Pathway · 剑桥英语考级成长测评中心",
                        color = brandWhite,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        "${report.level.raw} Mock Exam Report · $shortId",
                        color = brandWhite.copy(alpha = 0.55f),
                        fontSize = 12.sp,
                        maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                Column(horizontalAlignment = Alignment.End) {
                    Text("用时: ${report.duration}", color = brandWhite.copy(alpha = 0.5f), fontSize = 11.sp)
                    Spacer(modifier = Modifier.height(2.dp))
                    Text("日期: $dateText", color = brandWhite.copy(alpha = 0.5f), fontSize = 11.sp)
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            Row(verticalAlignment = Alignment.Bottom) {
                Text(
                    text = scoreText,
                    color = gradeColor,
                    fontSize = 48.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                if (report.isComplete && report.overallShowsNumber && report.overall >= 0) {
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = "/ ${report.maxScale}",
                        color = brandWhite.copy(alpha = 0.4f),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // Priority is: incomplete status first, then the Chinese grade, then the English
            // grade. A complete report with both grades blank shows an empty badge.
            val gradeLabel = if (!report.isComplete) {
                "评分未完成"
            } else if (report.gradeZh.isNotBlank()) {
                report.gradeZh
            } else {
                report.gradeEn
            }
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(gradeColor)
                    .padding(horizontal = 12.dp, vertical = 5.dp)
            ) {
                Text(
                    text = gradeLabel,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            Spacer(modifier = Modifier.height(22.dp))

            // Exactly four sections fit one row of four. Any other count is split into rows of
            // three; for example, five sections give a row of 3 and a row of 2.
            val rowCount = if (report.sections.size == 4) 4 else 3
            val rows = report.sections.chunked(rowCount)
            rows.forEach { rowItems ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    rowItems.forEach { section ->
                        SectionMiniCard(
                            section = section,
                            maxScale = report.maxScale,
                            modifier = Modifier.weight(1f)
                        )
                    }
                    // Pads a short last row with weighted spacers so its cards keep the same width
                    // as those above. With five sections, one spacer fills the third slot.
                    repeat(rowCount - rowItems.size) { Spacer(modifier = Modifier.weight(1f)) }
                }
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}

@Composable
private fun SectionMiniCard(section: ReportSection, maxScale: Int, modifier: Modifier) {
    val brandWhite = Color.White
    val bg = Color(0xFF2A3A4D)

    Box(
        modifier = modifier
            .height(96.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(bg)
            .padding(horizontal = 8.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                section.label,
                color = brandWhite.copy(alpha = 0.75f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                maxLines = 1
            )

            // The "/max" suffix uses the report-wide maxScale, not a per-section maximum.
            if (section.showsNumber) {
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(
                        section.scale.toString(),
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        "/$maxScale",
                        color = brandWhite.copy(alpha = 0.4f),
                        fontSize = 9.sp,
                        modifier = Modifier.padding(start = 1.dp, bottom = 2.dp)
                    )
                }
            } else {
                Text(
                    text = "—",
                    color = brandWhite.copy(alpha = 0.4f),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // A single space stands in for empty text so every tile keeps the same line count and
            // the SpaceBetween layout lines up across tiles.
            Text(
                if (section.rawText.isNotEmpty()) section.rawText else " ",
                color = brandWhite.copy(alpha = 0.55f),
                fontSize = 10.sp,
                textAlign = TextAlign.Center,
                maxLines = 1
            )

            // Checks run in a fixed order: unavailable beats absent, absent beats not-scored, and
            // only a fully scored section shows its CEFR label.
            val bottom = when {
                section.unavailable -> "评分未完成"
                !section.attempted -> "缺考"
                section.notScored -> "不计分"
                section.cefr.isNotEmpty() -> section.cefr
                else -> ""
            }
            Text(
                text = bottom.ifEmpty { " " },
                color = when {
                    // The colour follows the same order as the label: orange for unavailable,
                    // dimmed white for absent or unscored, teal otherwise.
                    section.unavailable -> Color(0xFFE89550)
                    !section.attempted || section.notScored -> brandWhite.copy(alpha = 0.45f)
                    else -> Color(0xFF3ECCC7)
                },
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
    }
}

@Composable
private fun IncompleteNoticeCard(report: ExamReport) {
    // Only unavailable sections with text are listed, and duplicate messages collapse into one.
    // Absent notices are not shown here, because absent sections are not unavailable.
    val notices = report.sections
        .filter { it.unavailable && it.notice.isNotBlank() }
        .map { it.notice }
        .distinct()

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF3E6)),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                "本次评分未完成",
                color = Color(0xFFB35A12),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(6.dp))
            notices.forEach { message ->
                Text(
                    text = message,
                    color = Color(0xFF8A5326),
                    fontSize = 13.sp,
                    lineHeight = 19.sp
                )
                Spacer(modifier = Modifier.height(4.dp))
            }
            Text(
                text = "已完成的部分分数正常显示；总分需要全部项目评分成功后才能给出。",
                color = Color(0xFF8A5326).copy(alpha = 0.85f),
                fontSize = 12.sp,
                lineHeight = 18.sp
            )
        }
    }
}

/**
 * AI 解读入口卡片（单行左对齐：标题 / 副标题 / 右侧 ›）。
 */
@Composable
fun AIExaminerCTACard(
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {
    val ctaBg = Color(0xFF16323F)
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = ctaBg),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    title,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 24.sp
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    subtitle,
                    color = BrandColors.primary,
                    fontSize = 13.sp,
                    lineHeight = 18.sp
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
            Text("›", color = BrandColors.primary, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/* ================= AI 解读 CTA ================= */

private const val TAG_CTA = "ExamResult"

// CTA 配置接口地址
private const val CTA_ENDPOINT =
    "https://report-config.example/exam-report-cta"

/** 拉取 CTA；enabled=false、url 为空或请求失败 → 返回 null（不显示入口） */
suspend fun fetchReportCTA(): ReportCTA? = withContext(Dispatchers.IO) {
    try {
        val conn = (URL(CTA_ENDPOINT).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = 8000
            readTimeout = 8000
        }
        // Any status outside 200..299 means no CTA rather than an error, so the card simply stays
        // hidden.
        if (conn.responseCode !in 200..299) return@withContext null
        val body = conn.inputStream.bufferedReader().use { it.readText() }
        val json = JSONObject(body)
        // The config must say enabled: true explicitly. A missing flag counts as disabled.
        if (!json.optBoolean("enabled", false)) return@withContext null
        val url = json.optString("url", "").trim()
        if (url.isEmpty()) return@withContext null
        // A blank title or subtitle falls back to built-in text, but a blank URL has already
        // returned null, so a shown card always has a link.
        ReportCTA(
            title = json.optString("title", "").ifBlank { "点击此处，由 AI 考官免费解读这份成绩单" },
            subtitle = json.optString("subtitle", "").ifBlank { "看懂孩子卡在哪一项" },
            url = url
        )
    } catch (e: Exception) {
        Log.w(TAG_CTA, "⚠️ 读取 AI 解读入口配置失败，本次不显示", e)
        null
    }
}

/**
 * 把评分摘要编码为 scene_param：版本 v1、级别 K/P/F、各项分数、总分、日期与来源平台，以 _ 连接。
 */
internal fun buildSceneParam(report: ExamReport): String {
    // This when has no else branch, so it must cover every ExamLevel value. Adding a level
    // requires a letter here.
    val level = when (report.level) {
        ExamLevel.KET -> "K"
        ExamLevel.PET -> "P"
        ExamLevel.FCE -> "F"
    }
    val parts = mutableListOf("v1", level)
    // Tags follow report.sections order and are chosen by Chinese label, with unknown labels
    // tagged X. For example, FCE with L160, R165, U170, W155, S175 and a complete total of 165
    // gives v1_F_L160_R165_U170_W155_S175_T165_d<yyMMdd>_sandroid.
    report.sections.forEach { s ->
        val tag = when (s.label) {
            "阅读" -> "R"; "写作" -> "W"; "听力" -> "L"; "口语" -> "S"; "语用" -> "U"
            else -> "X"
        }
        // An unavailable section is tagged NA instead of a score. An absent section keeps its
        // numeric scale, such as L0.
        if (s.unavailable) parts.add(tag + "NA")
        else parts.add(tag + s.scale)
    }
    // The total is sent only for complete reports; otherwise it is TNA, matching the dash shown on
    // the card.
    parts.add(if (report.isComplete) "T${report.overall}" else "TNA")
    // Locale.US keeps the digits ASCII regardless of the device locale.
    parts.add("d" + SimpleDateFormat("yyMMdd", Locale.US).format(Date(report.endTime)))
    parts.add("sandroid")
    return parts.joinToString("_")
}

/** 打开 AI 解读链接：启动成功返回 true；失败返回 false，由调用方退回二维码 */
fun openCTA(context: Context, base: String, sceneParam: String): Boolean {
    return try {
        // Appends scene_param to any existing query string: "?" if the base has none, "&" if it
        // does.
        val sep = if (base.contains("?")) "&" else "?"
        // URLEncoder leaves letters, digits and underscores unchanged, so a typical scene_param
        // passes through as is.
        val url = base + sep + "scene_param=" + URLEncoder.encode(sceneParam, "UTF-8")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            // Required when context is not an Activity. With an Activity context it starts the
            // target in a new task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        Log.w(TAG_CTA, "⚠️ 无法打开 AI 解读链接（未装微信？）→ 退回二维码", e)
        false
    } catch (e: Exception) {
        Log.w(TAG_CTA, "⚠️ 打开 AI 解读链接失败 → 退回二维码", e)
        false
    }
}

/* ================= 工具函数 ================= */

private fun gradeColorFor(level: ExamLevel, score: Int, isComplete: Boolean): Color {
    // Worked example with a hypothetical threshold of 140: 160 and above is gold, 153–159 teal,
    // 140–152 green, and below 140 orange. Scores under the level's minimum reported score take
    // the first branch instead.
    if (!isComplete || score < 0) return Color(0xFFE89550)
    val pass = CambridgeScaleConverter.passThreshold(level)
    val minimum = CambridgeScaleConverter.minimumReportedScore(level)
    return when {
        score < minimum -> Color(0xFF2BBCB3)
        score >= pass + 20 -> Color(1.0f, 0.84f, 0.0f)
        score >= pass + 13 -> Color(0.24f, 0.80f, 0.78f)
        score >= pass -> Color(0.55f, 0.78f, 0.45f)
        else -> Color(0.91f, 0.58f, 0.29f)
    }
}

private fun maskPhone(phone: String): String {
    // Keeps the first three and last four characters. For example, 12345678901 becomes
    // 123****8901. Any other length is returned unchanged.
    return if (phone.length == 11) "${phone.substring(0, 3)}****${phone.substring(7)}" else phone
}

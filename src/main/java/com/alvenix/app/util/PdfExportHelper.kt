/*
 * Turns a writing or speaking assessment into a styled HTML report, renders it to an A4 PDF in the
 * app's cache directory and opens a share chooser for it. Each public export method builds an HTML
 * string from the caller's values and a loosely parsed AI response JSON, then hands it to
 * renderToPdfAndShare. That method attaches a hidden WebView to the Activity's content view, waits
 * for the page to finish plus a settle delay, and prints the WebView through PdfPrint. The WebView
 * is removed and destroyed once printing succeeds or fails, and every failure path ends in a Toast
 * instead of an exception.
 */
package com.alvenix.app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.print.PdfPrint
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

object PdfExportHelper {
    private const val TAG = "PdfExport"
    /**
     * Appended to the package name to form the FileProvider authority; FileProvider.getUriForFile
     * throws IllegalArgumentException when no provider with that authority is configured.
     */
    private const val AUTHORITY_SUFFIX = ".fileprovider"
    /**
     * Extra wait after onPageFinished before printing, so layout and images can finish before the
     * print adapter captures the page.
     */
    private const val RENDER_SETTLE_MS = 500L

    // ===== 公共 API =====

    fun exportWritingReport(
        context: Context,
        topicTitle: String,
        levelName: String,
        phone: String,
        studentText: String,
        aiResponseJson: String,
        cambridgeScore: Int,
        cambridgeMax: Int,
        grade: String
    ) {
        Log.d(TAG, "exportWritingReport topic=$topicTitle level=$levelName")
        Log.d(TAG, "AI response JSON: $aiResponseJson")
        // Malformed or empty aiResponseJson does not fail here; the builder falls back to an empty
        // object, so the report shows zero scores and leaves out the optional sections.
        val html = buildWritingHtml(
            topicTitle, levelName, phone, studentText,
            aiResponseJson, cambridgeScore, cambridgeMax, grade
        )
        // The topic is sanitized and stamped to the minute, e.g. "My Day!" gives "写作报告_My_Day__"
        // followed by a yyyyMMdd_HHmm stamp and ".pdf".
        renderToPdfAndShare(context, html, "写作报告_${sanitize(topicTitle)}_${dateStamp()}.pdf")
    }

    fun exportSpeakingReport(
        context: Context,
        topicTitle: String,
        levelName: String,
        phone: String,
        transcriptsJson: String,
        aiResponseJson: String,
        cambridgeScore: Int,
        cambridgeMax: Int,
        grade: String
    ) {
        Log.d(TAG, "exportSpeakingReport topic=$topicTitle level=$levelName")
        Log.d(TAG, "AI response JSON: $aiResponseJson")
        val html = buildSpeakingHtml(
            topicTitle, levelName, phone, transcriptsJson,
            aiResponseJson, cambridgeScore, cambridgeMax, grade
        )
        // Same flow as the writing export, except that transcriptsJson supplies the question and
        // answer blocks.
        renderToPdfAndShare(context, html, "口语报告_${sanitize(topicTitle)}_${dateStamp()}.pdf")
    }

    // ===== WebView PDF 渲染 =====

    private fun renderToPdfAndShare(context: Context, html: String, fileName: String) {
        // An Activity is required because the WebView must be attached to a live view hierarchy to
        // lay out; with an application context the export stops here and no file is written.
        val activity = context as? Activity ?: run {
            Log.e(TAG, "Context is not an Activity — cannot render PDF")
            Toast.makeText(context, "导出 PDF 需要 Activity 上下文", Toast.LENGTH_LONG).show()
            return
        }

        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
        if (rootView == null) {
            Log.e(TAG, "android.R.id.content not found")
            Toast.makeText(context, "无法访问根视图", Toast.LENGTH_LONG).show()
            return
        }

        // JavaScript stays off because the generated HTML contains no scripts; the UTF-8 default
        // keeps the Chinese labels readable.
        val webView = WebView(context).apply {
            settings.javaScriptEnabled = false
            settings.loadsImagesAutomatically = true
            settings.defaultTextEncodingName = "UTF-8"
            // 以 1x1 大小挂到根视图上，让 WebView 能渲染
            layoutParams = ViewGroup.LayoutParams(1, 1)
        }
        // Attaching the 1x1 WebView gives it a window to render in; cleanup removes it again, so a
        // missed cleanup would leave it in the Activity's layout.
        rootView.addView(webView)
        Log.d(TAG, "WebView attached to rootView")

        // Guard flag that makes cleanup a no-op after its first run, so a second call cannot
        // remove or destroy an already destroyed WebView.
        var cleaned = false
        fun cleanup() {
            if (cleaned) return
            cleaned = true
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
            Log.d(TAG, "WebView cleaned up")
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Without a view there is nothing to print, so the WebView is released at once.
                if (view == null) {
                    cleanup()
                    return
                }
                Log.d(TAG, "onPageFinished, waiting ${RENDER_SETTLE_MS}ms for render to settle")
                // Printing runs on the WebView's handler after the settle delay; only exceptions
                // thrown synchronously by generatePdfViaAdapter are caught here, while later
                // failures arrive through the PdfPrint listener.
                view.postDelayed({
                    try {
                        // cleanup is passed as the completion callback so the WebView stays alive
                        // until PdfPrint reports success or failure.
                        generatePdfViaAdapter(context, view, fileName) { cleanup() }
                    } catch (e: Exception) {
                        Log.e(TAG, "PDF generation failed", e)
                        Toast.makeText(context, "PDF 生成失败：${e.message ?: "未知错误"}", Toast.LENGTH_LONG).show()
                        cleanup()
                    }
                }, RENDER_SETTLE_MS)
            }
        }

        // With a null base URL and inline HTML, the page has no origin to load relative resources
        // from; loading it triggers onPageFinished in the client set above.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    private fun generatePdfViaAdapter(
        context: Context,
        webView: WebView,
        fileName: String,
        onDone: () -> Unit
    ) {
        // A4 at 600x600 dpi with zero minimum margins; the visual margins come only from the page
        // content.
        val attrs = PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .setResolution(PrintAttributes.Resolution("pdf", "pdf", 600, 600))
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            .build()

        // The print job is named after the file without its ".pdf" suffix.
        val adapter: PrintDocumentAdapter = webView.createPrintDocumentAdapter(fileName.removeSuffix(".pdf"))
        // Any earlier file with the same name is deleted first; since names are stamped only to
        // the minute, a second export of the same topic within one minute replaces the first.
        val pdfFile = File(context.cacheDir, fileName).also { f -> if (f.exists()) f.delete() }
        Log.d(TAG, "Starting PdfPrint → ${pdfFile.absolutePath}")

        PdfPrint(attrs).print(adapter, pdfFile, object : PdfPrint.OnPdfPrintedListener {
            override fun onSuccess(file: File) {
                Log.d(TAG, "PDF written: ${file.absolutePath} (${file.length()} bytes)")
                // A sharing error is reported but does not undo the written PDF, and finally
                // guarantees the WebView is cleaned up in either case.
                try {
                    sharePdf(context, file)
                } catch (e: Exception) {
                    Log.e(TAG, "Share failed", e)
                    Toast.makeText(context, "分享失败：${e.message}", Toast.LENGTH_LONG).show()
                } finally {
                    onDone()
                }
            }
            // Failure is shown to the user and still ends in cleanup, so the WebView never stays
            // attached after a failed print.
            override fun onFailure(error: String) {
                Log.e(TAG, "PDF print failed: $error")
                Toast.makeText(context, "PDF 生成失败：$error", Toast.LENGTH_LONG).show()
                onDone()
            }
        })
    }

    private fun sharePdf(context: Context, pdfFile: File) {
        // Exposes the cache file as a content URI, because a plain file path cannot be handed to
        // another app.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}$AUTHORITY_SUFFIX",
            pdfFile
        )
        // The read-grant flag lets the receiving app open the content URI without holding storage
        // permission.
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(intent, "分享报告")
        // NEW_TASK lets startActivity launch the chooser from a non-Activity context; here the
        // context has already passed the Activity check.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    // ===== HTML 模板 =====

    private fun buildWritingHtml(
        topicTitle: String,
        levelName: String,
        phone: String,
        studentText: String,
        aiResponseJson: String,
        cambridgeScore: Int,
        cambridgeMax: Int,
        grade: String
    ): String {
        // Any parse error yields an empty JSONObject, so every opt lookup below falls back to its
        // default.
        val ai = runCatching { JSONObject(aiResponseJson) }.getOrDefault(JSONObject())
        val scores = ai.optJSONObject("scores") ?: JSONObject()
        // Feedback nested under "scores" wins; the top-level "feedback" is used only when the
        // nested one is missing.
        val feedback = scores.optString("feedback", ai.optString("feedback", ""))

        val dimensionsHtml = buildWritingDimensionsTable(scores, levelName)
        val total = scores.optDouble("total", 0.0)
        // The maximum matches the dimension rows, each out of 5: KET has 3 rows (15), every other
        // level has 4 (20).
        val maxScore = if (levelName == "KET") 15 else 20

        val correctionsHtml = buildCorrectionsSection(ai.optJSONArray("corrections"))
        val vocabUpgradesHtml = buildVocabUpgradesSection(ai.optJSONArray("vocabulary_upgrades"))
        val highlightsHtml = buildListSection("✨ 亮点", ai.optJSONArray("highlights"), "#1A994D")
        // A blank sample answer becomes null, which drops the whole sample section from the
        // template.
        val sampleAnswer = ai.optString("sample_answer", "")
            .takeIf { it.isNotBlank() }
        val nextStepsHtml = buildListSection("🎯 下一步建议", ai.optJSONArray("next_steps"), "#E8734A")

        // Case-insensitive substring test: any grade containing one of these words, such as
        // "merit" or "Grade B1", gets the first colour, and anything else gets the second.
        val gradeColor = when {
            grade.contains("Pass", true) || grade.contains("Merit", true) ||
            grade.contains("Distinction", true) || grade.contains("Grade A", true) ||
            grade.contains("Grade B", true) || grade.contains("Grade C", true) -> "#1A994D"
            else -> "#E8734A"
        }

        val generatedAt = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())
        // Only an 11-character phone is masked, keeping the first 3 and last 4 characters, e.g.
        // "12345678901" becomes "123****8901"; any other length is shown as given.
        val displayPhone = if (phone.length == 11) "${phone.substring(0, 3)}****${phone.substring(7)}" else phone
        // Counts whitespace-separated tokens, so blank text gives 0 and Chinese text without
        // spaces counts as one word.
        val wordCount = studentText.trim().split(Regex("\\s+")).filter { it.isNotBlank() }.size

        // Optional sections arrive either as finished HTML or as an empty string, so a missing
        // section leaves only blank lines in the page.
        return """
<!DOCTYPE html>
<html lang="zh">
<head>
<meta charset="UTF-8">
<title>Writing Report - $topicTitle</title>
<style>
$BASE_CSS
</style>
</head>
<body>

<div class="hero">
    <div class="hero-title">Writing Report</div>
    <div class="hero-subtitle">Powered by Acme Learning</div>
    <div class="hero-topic">$topicTitle</div>
    <div class="hero-meta">$levelName · $displayPhone · $generatedAt</div>
</div>

<div class="score-row">
    <div class="score-cell">
        <div class="score-label">Total Score</div>
        <div class="score-value">${"%.1f".format(total)}<span class="score-sub">/$maxScore</span></div>
    </div>
    <div class="score-cell">
        <div class="score-label">Cambridge Scale</div>
        <div class="score-value">$cambridgeScore<span class="score-sub">/$cambridgeMax</span></div>
    </div>
    <div class="score-cell">
        <div class="grade-badge" style="background: $gradeColor;">$grade</div>
    </div>
</div>

<div class="section">
    <div class="section-title">📝 Your Submission</div>
    <div class="student-text">${escapeHtml(studentText).replace("\n", "<br>")}</div>
    <div class="word-count">字数：$wordCount</div>
</div>

<div class="section">
    <div class="section-title">📊 AI 评分</div>
    $dimensionsHtml
</div>

${if (feedback.isNotBlank()) """
<div class="section">
    <div class="section-title">💬 总评</div>
    <div class="feedback-box">${escapeHtml(feedback)}</div>
</div>
""" else ""}

$correctionsHtml

$vocabUpgradesHtml

$highlightsHtml

${sampleAnswer?.let { """
<div class="section">
    <div class="section-title">📖 参考范文</div>
    <div class="sample-answer">${escapeHtml(it).replace("\n", "<br>")}</div>
</div>
""" } ?: ""}

$nextStepsHtml

<div class="footer">
    <div>Acme Learning · 示例教育 · acmelearning.example</div>
</div>

</body>
</html>
        """.trimIndent()
    }

    private fun buildSpeakingHtml(
        topicTitle: String,
        levelName: String,
        phone: String,
        transcriptsJson: String,
        aiResponseJson: String,
        cambridgeScore: Int,
        cambridgeMax: Int,
        grade: String
    ): String {
        // Same tolerant parsing as the writing report: bad JSON renders as zero scores and omitted
        // sections.
        val ai = runCatching { JSONObject(aiResponseJson) }.getOrDefault(JSONObject())
        val scores = ai.optJSONObject("scores") ?: JSONObject()
        val feedback = scores.optString("feedback", ai.optString("feedback", ""))
        // Malformed transcripts give an empty array, which leaves the transcript section with a
        // title and no blocks.
        val transcripts = runCatching { JSONArray(transcriptsJson) }.getOrDefault(JSONArray())

        val dimensionsHtml = buildSpeakingDimensionsTable(scores, levelName)
        val total = scores.optDouble("total", 0.0)
        // Maximum by level: KET 45, PET 30, any other level 60; unlike the writing report, these
        // are fixed values and are not tied to the number of rows.
        val maxScore = if (levelName == "KET") 45 else if (levelName == "PET") 30 else 60

        // QA pairs
        val qaHtml = buildString {
            // Each element must be a JSON object; getJSONObject throws JSONException otherwise,
            // and nothing in this method catches it.
            for (i in 0 until transcripts.length()) {
                val pair = transcripts.getJSONObject(i)
                val question = escapeHtml(pair.optString("question"))
                // The placeholder appears only when the "answer" key is absent; an empty answer
                // string shows as an empty block, and a missing question shows as empty.
                val answer = escapeHtml(pair.optString("answer", "（无录音）"))
                append(
                    """
                    <div class="qa-block">
                        <div class="qa-q">Q${i + 1}: $question</div>
                        <div class="qa-a">$answer</div>
                    </div>
                """.trimIndent()
                )
            }
        }

        val correctionsHtml = buildCorrectionsSection(ai.optJSONArray("corrections"))
        val vocabUpgradesHtml = buildVocabUpgradesSection(ai.optJSONArray("vocabulary_upgrades"))
        val fluencyHtml = buildListSection("💨 流利度建议", ai.optJSONArray("fluency_tips"), "#2BBCB3")
        val sampleAnswer = ai.optString("sample_answer", "")
            .takeIf { it.isNotBlank() }
        val nextStepsHtml = buildListSection("🎯 下一步建议", ai.optJSONArray("next_steps"), "#E8734A")

        val gradeColor = when {
            grade.contains("Pass", true) || grade.contains("Merit", true) ||
            grade.contains("Distinction", true) || grade.contains("Grade A", true) ||
            grade.contains("Grade B", true) || grade.contains("Grade C", true) -> "#1A994D"
            else -> "#E8734A"
        }

        val generatedAt = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())
        val displayPhone = if (phone.length == 11) "${phone.substring(0, 3)}****${phone.substring(7)}" else phone

        return """
<!DOCTYPE html>
<html lang="zh">
<head>
<meta charset="UTF-8">
<title>Speaking Report - $topicTitle</title>
<style>
$BASE_CSS
</style>
</head>
<body>

<div class="hero">
    <div class="hero-title">Speaking Report</div>
    <div class="hero-subtitle">Powered by Acme Learning</div>
    <div class="hero-topic">$topicTitle</div>
    <div class="hero-meta">$levelName · $displayPhone · $generatedAt</div>
</div>

<div class="score-row">
    <div class="score-cell">
        <div class="score-label">Total Score</div>
        <div class="score-value">${"%.1f".format(total)}<span class="score-sub">/$maxScore</span></div>
    </div>
    <div class="score-cell">
        <div class="score-label">Cambridge Scale</div>
        <div class="score-value">$cambridgeScore<span class="score-sub">/$cambridgeMax</span></div>
    </div>
    <div class="score-cell">
        <div class="grade-badge" style="background: $gradeColor;">$grade</div>
    </div>
</div>

<div class="section">
    <div class="section-title">🎤 录音转写</div>
    $qaHtml
</div>

<div class="section">
    <div class="section-title">📊 AI 评分</div>
    $dimensionsHtml
</div>

${if (feedback.isNotBlank()) """
<div class="section">
    <div class="section-title">💬 总评</div>
    <div class="feedback-box">${escapeHtml(feedback)}</div>
</div>
""" else ""}

$correctionsHtml

$vocabUpgradesHtml

$fluencyHtml

${sampleAnswer?.let { """
<div class="section">
    <div class="section-title">📖 参考回答</div>
    <div class="sample-answer">${escapeHtml(it).replace("\n", "<br>")}</div>
</div>
""" } ?: ""}

$nextStepsHtml

<div class="footer">
    <div>Acme Learning · 示例教育 · acmelearning.example</div>
</div>

</body>
</html>
        """.trimIndent()
    }

    // ===== HTML 构建 helpers =====

    private fun buildWritingDimensionsTable(scores: JSONObject, level: String): String {
        // KET shows 3 writing dimensions, and every other level adds Communicative Achievement for
        // 4.
        val dims = if (level == "KET") listOf(
            "content" to "Content",
            "organisation" to "Organisation",
            "language" to "Language"
        ) else listOf(
            "content" to "Content",
            "communicative_achievement" to "Communicative Achievement",
            "organisation" to "Organisation",
            "language" to "Language"
        )
        // Rows are concatenated without separators; a missing key shows as 0.0, and "%.1f" follows
        // the device's default locale for the decimal separator.
        return dims.joinToString("") { (key, label) ->
            val v = scores.optDouble(key, 0.0)
            """
            <div class="dim-row">
                <span class="dim-label">$label</span>
                <span class="dim-value">${"%.1f".format(v)}<span class="dim-max">/5</span></span>
            </div>
            """.trimIndent()
        }
    }

    private fun buildSpeakingDimensionsTable(scores: JSONObject, level: String): String {
        // KET shows 4 speaking dimensions, and other levels add Discourse Management for 5, each
        // out of 5.
        val dims = if (level == "KET") listOf(
            "grammar_vocabulary" to "Grammar & Vocabulary",
            "pronunciation" to "Pronunciation",
            "interactive_communication" to "Interactive Communication",
            "global_achievement" to "Global Achievement"
        ) else listOf(
            "grammar_vocabulary" to "Grammar & Vocabulary",
            "discourse_management" to "Discourse Management",
            "pronunciation" to "Pronunciation",
            "interactive_communication" to "Interactive Communication",
            "global_achievement" to "Global Achievement"
        )
        return dims.joinToString("") { (key, label) ->
            val v = scores.optDouble(key, 0.0)
            """
            <div class="dim-row">
                <span class="dim-label">$label</span>
                <span class="dim-value">${"%.1f".format(v)}<span class="dim-max">/5</span></span>
            </div>
            """.trimIndent()
        }
    }

    private fun buildCorrectionsSection(arr: JSONArray?): String {
        // With no corrections the section returns an empty string, so the report leaves it out
        // entirely.
        if (arr == null || arr.length() == 0) return ""
        val items = buildString {
            for (i in 0 until arr.length()) {
                // A non-object entry throws JSONException, which propagates out through the report
                // builder.
                val obj = arr.getJSONObject(i)
                val original = escapeHtml(obj.optString("original"))
                val corrected = escapeHtml(obj.optString("corrected"))
                // The explanation line depends only on the key being present, so an empty
                // explanation still renders an empty bordered line.
                val explanation = if (obj.has("explanation"))
                    "<div class=\"explain\">${escapeHtml(obj.optString("explanation"))}</div>"
                else ""
                append(
                    """
                    <div class="correction-item">
                        <div><span class="wrong">$original</span> → <span class="right">$corrected</span></div>
                        $explanation
                    </div>
                """.trimIndent()
                )
            }
        }
        return """
        <div class="section">
            <div class="section-title">🔧 错误纠正</div>
            $items
        </div>
        """.trimIndent()
    }

    private fun buildVocabUpgradesSection(arr: JSONArray?): String {
        if (arr == null || arr.length() == 0) return ""
        val items = buildString {
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                // Reads the source word from "original", then "from", then "word", using the first
                // non-blank one.
                val original = obj.optString("original").ifBlank { obj.optString("from").ifBlank { obj.optString("word") } }
                // Accepts several key names for the suggested word and takes the first non-blank
                // one in this order.
                val upgraded = firstNonBlank(
                    obj.optString("upgraded"),
                    obj.optString("suggested"),
                    obj.optString("upgrade"),
                    obj.optString("replacement"),
                    obj.optString("better"),
                    obj.optString("to"),
                    obj.optString("new")
                )
                // The raw object is logged so a response using an unexpected key name can be seen
                // in the logs.
                if (upgraded.isBlank()) {
                    // 缺少建议词时记录所有 key
                    Log.w(TAG, "Vocab upgrade missing target word, keys=${obj.keys().asSequence().toList()}, json=$obj")
                }
                // The placeholder keeps the arrow row readable when no suggestion was found.
                val displayUpgraded = upgraded.ifBlank { "（AI 未提供建议词）" }
                val originalHtml = escapeHtml(original)
                val upgradedHtml = escapeHtml(displayUpgraded)
                val explanation = if (obj.has("explanation"))
                    "<div class=\"explain\">${escapeHtml(obj.optString("explanation"))}</div>"
                else ""
                append(
                    """
                    <div class="correction-item">
                        <div><span class="basic">$originalHtml</span> → <span class="upgrade">$upgradedHtml</span></div>
                        $explanation
                    </div>
                """.trimIndent()
                )
            }
        }
        return """
        <div class="section">
            <div class="section-title">⬆️ 词汇升级</div>
            $items
        </div>
        """.trimIndent()
    }

    private fun firstNonBlank(vararg candidates: String): String {
        // Returns the first candidate containing a non-whitespace character, e.g. ("", " ",
        // "better") gives "better"; an empty string comes back when all are blank.
        return candidates.firstOrNull { it.isNotBlank() } ?: ""
    }

    private fun buildListSection(title: String, arr: JSONArray?, dotColor: String): String {
        // Null or empty arrays give no section; a non-empty array whose items are all blank still
        // renders the title with no items.
        if (arr == null || arr.length() == 0) return ""
        val items = buildString {
            for (i in 0 until arr.length()) {
                // optString turns non-string entries into their text form, and blank entries are
                // skipped.
                val text = arr.optString(i)
                if (text.isNotBlank()) {
                    // The dot colour is placed inline, so each list section can use its own colour
                    // with the shared CSS.
                    append("<div class=\"list-item\"><span class=\"dot\" style=\"background: $dotColor;\"></span>${escapeHtml(text)}</div>")
                }
            }
        }
        return """
        <div class="section">
            <div class="section-title">$title</div>
            $items
        </div>
        """.trimIndent()
    }

    /**
     * "&" is replaced first so the entities added afterwards are not escaped again, e.g. "<"
     * becomes "&lt;" and not "&amp;lt;".
     */
    private fun escapeHtml(s: String): String =
        s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    /**
     * Keeps Unicode letters (including Chinese), digits, underscore and hyphen, turns every other
     * character into "_", and cuts the result to 30 characters.
     */
    private fun sanitize(s: String): String =
        s.replace(Regex("[^\\p{L}\\p{N}_-]"), "_").take(30)

    /**
     * The US locale keeps the digits of the file-name stamp ASCII whatever the device language.
     */
    private fun dateStamp(): String =
        SimpleDateFormat("yyyyMMdd_HHmm", Locale.US).format(Date())

    /**
     * Shared stylesheet inserted into the style block of both report templates, so class names
     * used in the builders must match the selectors here.
     */
    private const val BASE_CSS = """
@page { size: A4; margin: 15mm 12mm; }
* { margin: 0; padding: 0; box-sizing: border-box; }
html, body { width: 100%; }
body {
    font-family: -apple-system, "PingFang SC", "Microsoft YaHei", "Noto Sans CJK SC", sans-serif;
    color: #1C2B3A;
    line-height: 1.55;
    font-size: 11pt;
    background: #fff;
}
.hero {
    background: linear-gradient(135deg, #1C2B3A 0%, #2BBCB3 100%);
    color: #fff;
    padding: 28px 24px;
    border-radius: 10px;
    margin-bottom: 18px;
}
.hero-title { font-size: 20pt; font-weight: 700; letter-spacing: 0.5px; }
.hero-subtitle { font-size: 9pt; opacity: 0.85; margin-top: 2px; }
.hero-topic { font-size: 14pt; font-weight: 600; margin-top: 14px; }
.hero-meta { font-size: 9pt; opacity: 0.85; margin-top: 4px; }

.score-row {
    display: flex;
    gap: 10px;
    margin-bottom: 18px;
}
.score-cell {
    flex: 1;
    background: #F2F2F7;
    border-radius: 10px;
    padding: 14px 10px;
    text-align: center;
}
.score-label {
    font-size: 8pt;
    color: #666;
    text-transform: uppercase;
    letter-spacing: 0.8px;
    margin-bottom: 6px;
}
.score-value {
    font-size: 20pt;
    font-weight: 700;
    color: #1C2B3A;
}
.score-sub { font-size: 10pt; color: #888; font-weight: 400; }
.grade-badge {
    display: inline-block;
    padding: 10px 18px;
    border-radius: 20px;
    color: #fff;
    font-weight: 600;
    font-size: 11pt;
    margin-top: 14px;
}

.section {
    background: #fff;
    border: 1px solid #E5E5EA;
    border-radius: 10px;
    padding: 14px 16px;
    margin-bottom: 12px;
    page-break-inside: avoid;
}
.section-title {
    font-size: 12pt;
    font-weight: 700;
    color: #1C2B3A;
    margin-bottom: 10px;
}

.student-text {
    background: #F2F2F7;
    padding: 12px;
    border-radius: 8px;
    font-size: 10.5pt;
    line-height: 1.7;
    white-space: pre-wrap;
    word-wrap: break-word;
}
.word-count {
    text-align: right;
    font-size: 9pt;
    color: #888;
    margin-top: 6px;
}

.dim-row {
    display: flex;
    justify-content: space-between;
    padding: 8px 0;
    border-bottom: 1px solid #F2F2F7;
}
.dim-row:last-child { border-bottom: none; }
.dim-label { font-size: 10.5pt; color: #1C2B3A; }
.dim-value { font-size: 11pt; font-weight: 600; color: #2BBCB3; }
.dim-max { font-size: 9pt; color: #888; font-weight: 400; }

.feedback-box {
    background: #F2F8FE;
    border-left: 3px solid #2BBCB3;
    padding: 10px 12px;
    border-radius: 4px;
    font-size: 10.5pt;
    line-height: 1.65;
}

.correction-item {
    padding: 8px 0;
    border-bottom: 1px dashed #E5E5EA;
}
.correction-item:last-child { border-bottom: none; }
.wrong {
    color: #D32F2F;
    text-decoration: line-through;
    font-weight: 500;
}
.right { color: #1A994D; font-weight: 600; }
.basic { color: #888; font-style: italic; }
.upgrade { color: #2BBCB3; font-weight: 600; }
.explain {
    font-size: 9.5pt;
    color: #555;
    margin-top: 4px;
    padding-left: 6px;
    border-left: 2px solid #E5E5EA;
}

.list-item {
    display: flex;
    align-items: flex-start;
    padding: 6px 0;
    font-size: 10.5pt;
}
.dot {
    display: inline-block;
    width: 6px;
    height: 6px;
    border-radius: 50%;
    margin-right: 10px;
    margin-top: 8px;
    flex-shrink: 0;
}

.sample-answer {
    background: #FFF9F2;
    border-left: 3px solid #E8734A;
    padding: 10px 12px;
    border-radius: 4px;
    font-size: 10.5pt;
    line-height: 1.7;
    font-style: italic;
    color: #333;
}

.qa-block {
    padding: 8px 10px;
    background: #F7F7FB;
    border-radius: 6px;
    margin-bottom: 6px;
}
.qa-q {
    font-size: 10.5pt;
    font-weight: 600;
    color: #1C2B3A;
    margin-bottom: 4px;
}
.qa-a {
    font-size: 10.5pt;
    color: #333;
    padding-left: 8px;
    border-left: 2px solid #2BBCB3;
}

.footer {
    text-align: center;
    font-size: 8pt;
    color: #aaa;
    margin-top: 20px;
    padding-top: 10px;
    border-top: 1px solid #E5E5EA;
}
    """
}

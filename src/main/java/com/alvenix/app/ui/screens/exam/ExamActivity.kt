/*
 * Runs one mock exam for a chosen level: it builds the KET, PET or FCE exam, offers to resume
 * saved progress, sets up a text-to-speech examiner voice and hands control to ExamScreen.
 * Progress is stored as a JSON string in the study_pathway preferences, under a key built from the
 * level and the activation code. ExamScreen's save callback writes that progress, and onCreate
 * reads it once. When ExamScreen submits, finalizeExam scores the result with ExamEvaluator,
 * stores a local result record, deletes the progress, posts the result to the backend on a
 * process-wide coroutine scope, and then opens the result screen and finishes.
 */
package com.alvenix.app.ui.screens.exam

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alvenix.app.data.model.CambridgeScaleConverter
import com.alvenix.app.data.model.ExamEvaluator
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.data.model.ExamSession
import com.alvenix.app.data.model.FceExamData
import com.alvenix.app.data.model.KetExamData
import com.alvenix.app.data.model.PetExamData
import com.alvenix.app.data.model.QuestionType
import com.alvenix.app.data.model.SectionType
import com.alvenix.app.ui.AlveNixCourseTheme
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ExamActivity : ComponentActivity() {

    /**
     * The scope uses a SupervisorJob, so a failing submission does not cancel other submissions
     * launched in the same scope.
     */
    companion object {
        const val EXTRA_LEVEL = "exam_level"

        /**
         * Process-level coroutine scope for backend submissions.
         * Coroutines launched here are not tied to the Activity lifecycle,
         * so they keep running after ExamActivity is finished.
         */
        val submissionScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /**
         * The level string is passed through unchanged; onCreate falls back to "KET" when the
         * extra is absent, and the exam-building branch also falls back to KET for any
         * unrecognised level.
         */
        fun start(context: android.content.Context, level: String) {
            val intent = Intent(context, ExamActivity::class.java).apply {
                putExtra(EXTRA_LEVEL, level)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Created in onCreate, handed to ExamScreen for speaking, and stopped and shut down in
     * onDestroy.
     */
    private var tts: TextToSpeech? = null
    // TTS 初始化状态使用 Compose state，初始化完成后驱动 UI 重组
    private val ttsReadyState = mutableStateOf(false)
    private var currentLevel: String = "KET"
    /**
     * Resolved once in onCreate and captured by the save callback, so every save of this session
     * writes under the same progress key that was read at start.
     */
    private var currentActivationCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fixed to portrait, so rotating the device does not recreate the activity and lose the
        // speaking takes or a running scoring job.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // The result of this request is not awaited; the exam is built and shown whether or not
        // recording is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.RECORD_AUDIO), 1001)
        }

        val levelStr = intent.getStringExtra(EXTRA_LEVEL) ?: "KET"
        currentLevel = levelStr

        // 计算激活码（用于保存进度）
        val prefs = getSharedPreferences("study_pathway", MODE_PRIVATE)
        val userPhone = prefs.getString("userPhone", "") ?: ""
        // Looks for a per-level code first and uses the stored phone as the fallback: for level
        // "PET" with no "mockActivationCode_PET" entry, the code becomes the userPhone value.
        currentActivationCode = prefs.getString("mockActivationCode_$levelStr", userPhone) ?: userPhone

        // FCE draws its writing prompt from the progress key, so a resumed exam shows the same one.
        val exam = when (levelStr) {
            "KET" -> KetExamData.createExam()
            "PET" -> PetExamData.createExam()
            "FCE" -> FceExamData.createExam(progressKey(levelStr, currentActivationCode).hashCode())
            else  -> KetExamData.createExam()
        }

        // The session is created before restoring, so startTime can be set on it below.
        val examSession = ExamSession(exam)

        // 尝试读取之前的进度（存在则先弹窗提示）
        // 注意：此处只读取，不清除
        val restored = loadExamProgress(levelStr, currentActivationCode)

        // 考试开始时间：恢复进度时复用保存的 examStartedAt，
        // 否则用当前时间——首次进入考试。
        examSession.startTime = restored?.examStartedAt
            ?.takeIf { it > 0 }
            ?: System.currentTimeMillis()

        // TTS 初始化：依次尝试 UK → US → ENGLISH，完成后更新 ttsReadyState
        tts = TextToSpeech(this) { status ->
            if (status != TextToSpeech.SUCCESS) {
                // On a failed init the callback returns before ttsReadyState is set, so the UI
                // keeps seeing ttsReady as false.
                android.util.Log.e("ExamTTS", "❌ TextToSpeech init failed with status=$status")
                return@TextToSpeech
            }
            // The lambda reads the field rather than the object under construction; if the field
            // is still null when the callback runs, it returns without marking ready.
            val engine = tts
            if (engine == null) {
                android.util.Log.e("ExamTTS", "❌ tts is null after init")
                return@TextToSpeech
            }

            // TextToSpeech.LANG_COUNTRY_AVAILABLE = 1（精确匹配）
            // TextToSpeech.LANG_AVAILABLE = 0           （只有语言匹配）
            // TextToSpeech.LANG_NOT_SUPPORTED = -2     （不支持）
            // TextToSpeech.LANG_MISSING_DATA = -1       （数据缺失）

            // 1️⃣ 优先尝试 Locale.UK
            var result = engine.setLanguage(Locale.UK)
            // Each fallback below runs only when the previous result is LANG_NOT_SUPPORTED or
            // LANG_MISSING_DATA; LANG_AVAILABLE counts as success. For example, if UK returns
            // missing data and US returns available, the voice ends on US.
            var usedLang = "UK"

            // 2️⃣ 降级到 Locale.US
            if (result == TextToSpeech.LANG_NOT_SUPPORTED || result == TextToSpeech.LANG_MISSING_DATA) {
                android.util.Log.w("ExamTTS",
                    "⚠️ UK English not available (result=$result), falling back to US")
                result = engine.setLanguage(Locale.US)
                usedLang = "US"
            }

            // 3️⃣ 降级到 Locale.ENGLISH（通用英语）
            if (result == TextToSpeech.LANG_NOT_SUPPORTED || result == TextToSpeech.LANG_MISSING_DATA) {
                android.util.Log.w("ExamTTS",
                    "⚠️ US English not available (result=$result), falling back to default ENGLISH")
                result = engine.setLanguage(Locale.ENGLISH)
                usedLang = "ENGLISH"
            }

            // 4️⃣ 仍不支持：记录错误日志，但仍将状态置为就绪
            if (result == TextToSpeech.LANG_NOT_SUPPORTED || result == TextToSpeech.LANG_MISSING_DATA) {
                android.util.Log.e("ExamTTS",
                    "❌ No English TTS engine available on this device! " +
                    "User will hear no examiner voice.")
                // Ready is set even with no usable English voice, so the exam screen can proceed
                // instead of waiting on a voice that will not arrive. Rate and pitch are not
                // applied on this path.
                ttsReadyState.value = true
                return@TextToSpeech
            }

            // Rate and pitch are multipliers on the engine's normal values, giving slightly
            // slower, slightly higher speech.
            engine.setSpeechRate(0.85f)
            engine.setPitch(1.1f)

            // 🎯 TTS 就绪
            ttsReadyState.value = true

            android.util.Log.i("ExamTTS", "✅ TTS ready (using $usedLang English)")
        }

        // Reading ttsReadyState.value inside this composition makes ExamScreen recompose when the
        // TTS callback flips it.
        setContent {
            AlveNixCourseTheme {
                // 有保存进度时，先显示弹窗；没有进度直接进考试
                val showDialog = remember { mutableStateOf(restored != null) }

                // The dialog state starts true only when restored is non-null, so the assertion
                // below holds. Dismissing the dialog shows ExamScreen, which receives the same
                // restored data to resume from.
                if (showDialog.value) {
                    // 显示恢复进度弹窗
                    RestoreProgressDialog(
                        saved = restored!!,
                        totalQuestions = exam.totalQuestions,
                        onRestore = {
                            // 关闭弹窗，进入考试
                            showDialog.value = false
                        }
                    )
                } else {
                    // 进入考试
                    ExamScreen(
                        examSession  = examSession,
                        tts          = tts,
                        // Compose state，TTS 初始化后自动 recompose
                        ttsReady     = ttsReadyState.value,
                        // 传恢复的进度给 ExamScreen
                        restoredData = restored,
                        // 回调保存进度
                        onSaveProgress = { data ->
                            saveExamProgress(levelStr, currentActivationCode, data)
                        },
                        onClose  = { finish() },
                        onSubmit = { result ->
                            finalizeExam(result)
                        }
                    )
                }
            }
        }
    }

    // ── 断点续考 — 进度存取 ─────────────────────

    private fun progressKey(level: String, code: String) = "exam_progress_${level}_${code}"

    /**
     * Returns null when no progress is stored or when the stored text fails to parse. A parse
     * failure leaves the stored string in place, because only clearExamProgress removes it.
     */
    private fun loadExamProgress(level: String, code: String): ExamProgressData? {
        val prefs = getSharedPreferences("study_pathway", MODE_PRIVATE)
        // The key comes from progressKey; for level "KET" and code "X1" it is
        // "exam_progress_KET_X1".
        val raw = prefs.getString(progressKey(level, code), null) ?: return null
        try {
            val json = JSONObject(raw)
            val answersJson = json.optJSONObject("answers") ?: JSONObject()
            val answers = mutableMapOf<String, String>()
            for (key in answersJson.keys()) {
                answers[key] = answersJson.optString(key, "")
            }
            // 剩余时间，兼容旧 key 名 `remainingCaps`
            val remainingJson = json.optJSONObject("remainingMs")
                ?: json.optJSONObject("remainingCaps")
                ?: JSONObject()
            // Remaining times are keyed by integer index. JSON keys are strings, so each key is
            // parsed back, and any key that is not an integer is skipped.
            val remainingMs = mutableMapOf<Int, Long>()
            for (key in remainingJson.keys()) {
                val idx = key.toIntOrNull() ?: continue
                remainingMs[idx] = remainingJson.optLong(key, 0L)
            }
            val completedArr = json.optJSONArray("completed") ?: org.json.JSONArray()
            val completed = mutableSetOf<Int>()
            for (i in 0 until completedArr.length()) {
                completed.add(completedArr.optInt(i))
            }
            // Missing position fields default to 0, the start of the exam; a missing examStartedAt
            // of 0 is rejected by the takeIf check in onCreate.
            val data = ExamProgressData(
                answers       = answers,
                secIdx        = json.optInt("secIdx", 0),
                partIdx       = json.optInt("partIdx", 0),
                qIdx          = json.optInt("qIdx", 0),
                savedAt       = json.optLong("savedAt", 0L),
                examStartedAt = json.optLong("examStartedAt", 0L),
                remainingMs   = remainingMs,
                completed     = completed
            )
            android.util.Log.i("ExamProgress",
                "📂 Loaded progress: ${data.answers.size} answers, " +
                "pos=(${data.secIdx},${data.partIdx},${data.qIdx}), " +
                "remaining=${data.remainingMs.size}, completed=${data.completed}")
            return data
        } catch (e: Exception) {
            android.util.Log.w("ExamProgress", "⚠️ Failed to parse saved progress, discarding", e)
            return null
        }
    }

    /**
     * Writes the format that loadExamProgress reads: answers as a string map, remainingMs with
     * stringified int keys, and completed as an array.
     */
    private fun saveExamProgress(level: String, code: String, data: ExamProgressData) {
        val prefs = getSharedPreferences("study_pathway", MODE_PRIVATE)
        val answersJson = JSONObject().apply {
            data.answers.forEach { (k, v) -> put(k, v) }
        }
        val remainingJson = JSONObject().apply {
            data.remainingMs.forEach { (idx, ms) -> put(idx.toString(), ms) }
        }
        val completedArr = org.json.JSONArray().apply {
            // Sorting makes the array order stable across saves of the same set.
            data.completed.sorted().forEach { put(it) }
        }
        val json = JSONObject().apply {
            put("answers", answersJson)
            put("secIdx", data.secIdx)
            put("partIdx", data.partIdx)
            put("qIdx", data.qIdx)
            // savedAt is stamped with the current time here; the incoming data.savedAt is not
            // used.
            put("savedAt", System.currentTimeMillis())
            put("examStartedAt", data.examStartedAt)
            put("remainingMs", remainingJson)
            put("completed", completedArr)
        }
        // apply() writes asynchronously, so the save callback returns without waiting for disk.
        prefs.edit().putString(progressKey(level, code), json.toString()).apply()
        android.util.Log.d("ExamProgress",
            "💾 Saved progress: ${data.answers.size} answers, completed=${data.completed}")
    }

    /**
     * Called only from finalizeExam, after the local result has been written.
     */
    private fun clearExamProgress(level: String, code: String) {
        getSharedPreferences("study_pathway", MODE_PRIVATE)
            .edit().remove(progressKey(level, code)).apply()
        android.util.Log.i("ExamProgress", "🗑 Cleared progress for $level/$code")
    }

    // ── 评分与结果保存 ─────────────────────
    //
    // ExamEvaluator 计算各 section 与 overall 分数；结果保存在本地，
    // 同时异步提交到后端，然后打开结果页。
    private fun finalizeExam(result: com.alvenix.app.data.model.ExamResult) {
        val prefs = getSharedPreferences("study_pathway", MODE_PRIVATE)
        val userPhone = prefs.getString("userPhone", "") ?: ""
        val level = result.exam.level
        // Resolves the activation code with the same lookup as onCreate, but keyed by
        // result.exam.level.raw rather than the launch extra.
        val activationCode = prefs.getString("mockActivationCode_${level.raw}", userPhone) ?: userPhone

        // ── 评分核心（ExamEvaluator）──────────
        val sectionEvaluations = ExamEvaluator.evaluate(result)
        val overallScaleInt = ExamEvaluator.overallScore(level, sectionEvaluations)
        // When ExamEvaluator cannot produce an overall score, the stored and submitted score is 0,
        // and status "incomplete" marks it so it is not read as a real zero.
        val overallScore = overallScaleInt ?: 0
        val gradeStr = ExamEvaluator.overallGrade(level, overallScaleInt)
        val scoringStatus = if (overallScaleInt != null) "complete" else "incomplete"

        // 后端 sections payload
        val sectionsJson: JSONObject = ExamEvaluator.buildSectionsJson(
            result            = result,
            evaluations       = sectionEvaluations,
            answerOf          = { qId ->
                result.questionResults.firstOrNull { it.question.id == qId }?.userAnswer ?: ""
            }
        )

        // 后端 wrong_answers payload
        val wrongAnswersJson = buildWrongAnswersJson(result)

        // 本地结果页 report
        val reportJson = ExamEvaluator.buildReportJson(
            result         = result,
            evaluations    = sectionEvaluations,
            overall        = overallScaleInt
        )

        // ── 调试日志：逐 section 输出 scale / raw / maxRaw / 统计 / notScored / unavailable ──
        Log.i("ExamCalc", "═══════════════════════════════════")
        Log.i("ExamCalc", "🧮 ${level.raw} scoring summary (v1.4.0):")
        // Debug output only; nothing in this loop affects the saved or submitted values.
        for (eval in sectionEvaluations) {
            Log.i("ExamCalc",
                "   ${eval.type.payloadKey}: scale=${eval.scale} " +
                "raw=${eval.raw}/${eval.maxRaw} " +
                "correct=${eval.correct}/${eval.total} " +
                "answered=${eval.answered} attempted=${eval.attempted} " +
                "notScored=${eval.notScored} unavailable=${eval.unavailable}")
        }
        Log.i("ExamCalc",
            "   overall=${overallScaleInt ?: "评分未完成"} ($gradeStr), status=$scoringStatus")
        Log.i("ExamCalc", "═══════════════════════════════════")

        // 取每个 section 的 scale（缺失时为 0）
        val scaleOf: (SectionType) -> Int = { t ->
            sectionEvaluations.firstOrNull { it.type == t }?.scale ?: 0
        }

        // ── 本地保存 ─────────────────────────────────────────────
        val localResult = JSONObject().apply {
            // A section with no evaluation is written as 0 by scaleOf, so every level's record
            // carries all five section fields.
            put("completed", true)
            put("level", level.raw)
            put("overall", overallScore)
            put("maxScale", CambridgeScaleConverter.maxScale(level))
            put("grade", gradeStr)
            put("listening",     scaleOf(SectionType.LISTENING))
            put("reading",       scaleOf(SectionType.READING))
            put("use_of_english", scaleOf(SectionType.USE_OF_ENGLISH))
            put("writing",       scaleOf(SectionType.WRITING))
            put("speaking",      scaleOf(SectionType.SPEAKING))
            put("duration",      result.durationString)
            put("submittedAt",   System.currentTimeMillis())

            // 评分状态：complete / incomplete
            put("scoring_status", scoringStatus)

            // 嵌入结构化的 report
            put("report", reportJson)
        }
        // The result is written before progress is cleared, so storage holds at least one of the
        // two if the process stops between these steps.
        prefs.edit().putString("mock_result_${level.raw}_${activationCode}", localResult.toString()).apply()
        android.util.Log.i("ExamActivity", "💾 Saved locally: mock_result_${level.raw}_${activationCode}")

        // ✅ 考试完成，清除断点续考进度
        clearExamProgress(level.raw, activationCode)

        // ── Submit to backend (async via submissionScope, non-blocking) ─
        val durationSeconds = (result.durationMillis / 1000).toInt()
        // Launched on the companion scope, so finish() below does not cancel the upload. The
        // submission failures are caught inside submitExamResultApi and only logged.
        submissionScope.launch {
            submitExamResultApi(
                phone         = userPhone,
                level         = level,
                activationCode = activationCode,
                overallScore  = overallScore,
                gradeStr      = gradeStr,
                scoringStatus = scoringStatus,
                durationSec   = durationSeconds,
                durationStr   = result.durationString,
                sectionsJson  = sectionsJson,
                wrongAnswersJson = wrongAnswersJson,
                totalCorrect  = result.totalCorrect,
                totalGradable = result.totalGradable
            )
        }

        // 打开结果页并结束当前 Activity
        ExamResultActivity.start(this, reportJson.toString())
        // Returning from this activity is not possible after submission; the result screen is
        // started first and then this one finishes.
        finish()
    }

    /**
     * Build wrong_answers array from the exam result.
     *
     * 只收录答错的选择题和填空题。
     */
    private fun buildWrongAnswersJson(
        result: com.alvenix.app.data.model.ExamResult
    ): org.json.JSONArray {
        // Durations passed alongside use integer division, so 125900 ms becomes 125 seconds.
        val arr = org.json.JSONArray()
        for (qr in result.questionResults) {
            // Only wrong multiple-choice and fill-in-blank questions are kept; a wrong answer of
            // any other type is skipped.
            if (qr.isCorrect) continue
            if (qr.question.type != QuestionType.MULTIPLE_CHOICE
                && qr.question.type != QuestionType.FILL_IN_BLANK) continue

            val item = JSONObject().apply {
                put("id",             qr.question.id)
                put("question",       qr.question.questionText)
                put("user_answer",    qr.userAnswer    ?: "")
                put("correct_answer", qr.question.correctAnswer ?: "")
                put("type",           qr.question.type.raw)
                // Explanation and options are added only when present, so these keys may be absent
                // from an item.
                qr.question.explanation?.let { put("explanation", it) }
                qr.question.options?.let { opts ->
                    put("options", org.json.JSONArray(opts))
                }
            }
            arr.put(item)
        }
        Log.i("ExamCalc", "📝 Wrong answers: ${arr.length()} items")
        return arr
    }

    /**
     * POST exam result to backend /submit-exam-result.
     *
     * 由 submissionScope 启动，不绑定 Activity 生命周期。
     */
    private suspend fun submitExamResultApi(
        phone: String,
        level: ExamLevel,
        activationCode: String,
        overallScore: Int,
        gradeStr: String,
        scoringStatus: String,
        durationSec: Int,
        durationStr: String,
        sectionsJson: JSONObject,
        wrongAnswersJson: org.json.JSONArray,
        totalCorrect: Int,
        totalGradable: Int
    ) {
        // The whole body is wrapped in try/catch, so network or JSON errors end here as a log
        // entry and never reach the caller's scope.
        return withContext(Dispatchers.IO) {
            try {
                // 签名参数全部写入 payload
                val signedParams = com.alvenix.app.util.ApiHelper.signedParams(phone)
                // Signed parameters go in first; a later put with the same key would overwrite
                // them.
                val payloadBody = JSONObject().apply {
                    signedParams.forEach { (k, v) -> put(k, v) }
                    put("level",           level.raw)
                    put("activation_code", activationCode)
                    put("overall_score",   overallScore)
                    put("grade",           gradeStr)
                    put("scoring_status",  scoringStatus)
                    put("duration_seconds", durationSec)
                    put("duration_string",  durationStr)
                    put("sections",         sectionsJson)
                    put("wrong_answers",    wrongAnswersJson)
                    put("total_correct",    totalCorrect)
                    put("total_gradable",   totalGradable)
                }
                val payload = payloadBody.toString()

                Log.i("ExamSubmit", "═══════════════════════════════════")
                Log.i("ExamSubmit", "📤 Submitting to /submit-exam-result (via submissionScope)")
                Log.i("ExamSubmit", "   phone=$phone, level=${level.raw}")
                Log.i("ExamSubmit", "   activation_code=${activationCode.take(2)}***")
                Log.i("ExamSubmit", "   overall_score=$overallScore, grade=$gradeStr, scoring_status=$scoringStatus")
                Log.i("ExamSubmit", "   duration: ${durationSec}s ($durationStr)")
                Log.i("ExamSubmit", "   total_correct=$totalCorrect/$totalGradable")
                Log.i("ExamSubmit", "   wrong_answers count: ${wrongAnswersJson.length()}")
                Log.i("ExamSubmit", "   sections keys: ${sectionsJson.keys().asSequence().toList()}")
                Log.i("ExamSubmit", "   payload size: ${payload.length} bytes")
                // 日志中不输出签名参数与激活码
                val loggedPayload = JSONObject(payload).apply {
                    // Works on a copy parsed from the payload string, so removing the signed keys
                    // and activation code affects only the log and not what is sent.
                    signedParams.keys.forEach { remove(it) }
                    remove("activation_code")
                }.toString()
                // Log payload in chunks if needed
                val maxLen = 3500
                // Logcat truncates long entries, so the text is logged in 3500-character slices:
                // an 8000-character payload logs [0..3500], [3500..7000] and [7000..8000].
                var start = 0
                while (start < loggedPayload.length) {
                    val end = minOf(start + maxLen, loggedPayload.length)
                    Log.i("ExamSubmit", "   payload[${start}..${end}]: ${loggedPayload.substring(start, end)}")
                    start = end
                }

                val url = URL("https://exam-api.example/submit-exam-result")
                val conn = (url.openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    // Both timeouts are in milliseconds, 20 seconds each; exceeding either throws
                    // and lands in the catch below.
                    connectTimeout = 20000
                    readTimeout = 20000
                    doOutput = true
                }
                // Writing the body and then reading responseCode is what sends the request.
                conn.outputStream.use { os -> os.write(payload.toByteArray(Charsets.UTF_8)) }

                val responseCode = conn.responseCode
                // A non-2xx response is read from errorStream, which can be null; a null stream or
                // any read error yields an empty body.
                val responseText = try {
                    if (responseCode in 200..299) {
                        conn.inputStream.bufferedReader(Charsets.UTF_8).readText()
                    } else {
                        conn.errorStream?.bufferedReader(Charsets.UTF_8)?.readText() ?: ""
                    }
                } catch (e: Exception) { "" }

                // A non-2xx status is only logged; there is no retry, and the local result saved
                // earlier is unaffected.
                if (responseCode in 200..299) {
                    Log.i("ExamSubmit", "✅ HTTP $responseCode, response: ${responseText.take(400)}")
                    // 解析返回的 id 用于日志
                    val id = try { JSONObject(responseText).optString("id", "?") } catch (e: Exception) { "?" }
                    Log.i("ExamSubmit", "✅ Saved to backend with id=$id")
                } else {
                    Log.e("ExamSubmit", "❌ HTTP $responseCode, body: ${responseText.take(400)}")
                }
                Log.i("ExamSubmit", "═══════════════════════════════════")
            } catch (e: Exception) {
                // Exceptions from building, sending or reading all arrive here.
                Log.e("ExamSubmit", "❌ Submission exception", e)
            }
        }
    }

    override fun onDestroy() {
        // stop() halts any utterance in progress; shutdown() then releases the engine.
        tts?.stop()
        tts?.shutdown()
        // 进度不在这里清除，只在 finalizeExam 完成时通过 clearExamProgress 清除。
        super.onDestroy()
    }

}

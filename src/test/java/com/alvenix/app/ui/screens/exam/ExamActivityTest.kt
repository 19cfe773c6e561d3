/*
 * Drives the exam activity under Robolectric and Compose test rules through a shared host class.
 * The host opens an exam for a level and phone, seeds or reads progress and results in the
 * study_pathway preferences, steps through speaking and submits, then follows the started report
 * activity. Progress is kept under exam_progress_KET_<phone> and results under
 * mock_result_KET_<phone>, so each test uses its own phone. Timer and scoring tests sit in
 * separate subclasses, so that no earlier exam activity shares their JVM. A recorder shadow writes
 * a set number of bytes when a take stops.
 */
package com.alvenix.app.ui.screens.exam

import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.alvenix.app.data.model.KetExamData
import com.alvenix.app.util.NetworkHelper
import java.io.File
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowTextToSpeech

/** The microphone: Robolectric's recorder writes nothing, so a take gets [bytes] bytes of audio when it stops. */
@Implements(MediaRecorder::class)
class RecordingDevice : ShadowMediaRecorder() {
    /**
     * Robolectric's stop runs first, and only then is the output file filled with zero bytes. With
     * bytes at 0 no file is written, which is how the speaking timer test gets a take with no
     * speech.
     */
    @Implementation
    override fun stop() {
        super.stop()
        if (bytes > 0) File(outputPath).writeBytes(ByteArray(bytes))
    }

    /**
     * This is static and shared by every recorder in the JVM, so each recording test sets it
     * before its first take.
     */
    companion object { var bytes = 0 }
}

/** Hosts one exam at a time; each class of these tests runs in its own JVM (surefire reuseForks=false). */
@RunWith(RobolectricTestRunner::class)
abstract class ExamTestHost {
    /**
     * The rule launches nothing itself; ActivityScenario starts each exam, and the rule still
     * reaches its Compose content.
     */
    @get:Rule val compose = createEmptyComposeRule()
    protected val app: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so every use reads the current preferences. Writes use commit(), which is
     * synchronous, so the value is stored before the activity launches.
     */
    protected val prefs get() = app.getSharedPreferences("study_pathway", Context.MODE_PRIVATE)

    /** Login stores the phone; the exam is then opened for [level]. */
    protected fun open(level: String, phone: String): ActivityScenario<ExamActivity> {
        // The exam keys its saved progress and its result under this phone.
        prefs.edit().putString("userPhone", phone).commit()
        return ActivityScenario.launch(Intent(app, ExamActivity::class.java).putExtra(ExamActivity.EXTRA_LEVEL, level))
    }

    /**
     * substring = true lets a fragment match a longer label; for example, "5. " finds the fifth
     * question's text.
     */
    protected fun text(t: String) = compose.onNodeWithText(t, substring = true)
    /**
     * Polls the semantics tree for up to 20 s, for text that only appears after background work
     * finishes.
     */
    protected fun shown(t: String) = compose.waitUntil(20_000) { compose.onAllNodesWithText(t, substring = true).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Gives the tests the question ids, correct answers and totals that the activity is checked
     * against.
     */
    protected val ket = KetExamData.createExam()

    /** The section clock shows [min] minutes, or a second less once it has ticked. */
    protected fun clockAt(min: Int) = assertTrue(compose.onAllNodes(hasText("%02d:00".format(min)) or hasText("%02d:59".format(min - 1)))
        .fetchSemanticsNodes().isNotEmpty())

    /** Saved progress of a KET exam at part [part] of section [sec], the sections before it done; reopened there. */
    protected fun resumeAt(phone: String, sec: Int, part: Int, answers: Map<String, String>): ActivityScenario<ExamActivity> {
        // The exam is marked as started 3,000,000 ms ago, and sections 0 until sec are listed as
        // completed; for sec = 3 that list is [0, 1, 2]. qIdx 0 puts the exam on the part's first
        // question.
        val json = JSONObject().put("answers", JSONObject(answers)).put("secIdx", sec).put("partIdx", part).put("qIdx", 0)
            .put("examStartedAt", System.currentTimeMillis() - 3_000_000).put("completed", JSONArray((0 until sec).toList()))
        prefs.edit().putString("exam_progress_KET_$phone", json.toString()).commit()
        // When saved progress exists, the exam opens on a resume prompt, and its continue button
        // enters the saved position.
        return open("KET", phone).also { compose.onNodeWithText("继续考试").performClick() }
    }

    /**
     * Goes through the speaking questions and submits, the dialog counting [answered] questions; returns the
     * result stored under mock_result_KET_<phone>.
     */
    protected fun finishAndSubmit(phone: String, answered: Int): JSONObject {
        // Clicks next until the button disappears, which happens on the last question of the
        // section.
        while (compose.onAllNodesWithText("下一题").fetchSemanticsNodes().isNotEmpty()) compose.onNodeWithText("下一题").performClick()
        compose.onNodeWithText("完成口语").performClick()
        // The submit dialog counts answered questions against the exam's total, so this check
        // fails if any saved answer was lost.
        text("已作答 $answered / ${ket.totalQuestions} 题").assertExists()
        compose.onNodeWithText("提交").performClick()
        return stored(phone)
    }

    protected fun stored(phone: String): JSONObject {
        // Submission runs in the background, so this waits up to 30 s for the result key. The !!
        // below relies on that wait having succeeded.
        compose.waitUntil(30_000) { prefs.contains("mock_result_KET_$phone") }
        return JSONObject(prefs.getString("mock_result_KET_$phone", null)!!)
    }

    protected fun openReport(): ActivityScenario<ExamResultActivity> {
        // The report is started only after submitting. peekNextStartedActivity leaves the intent
        // in the queue for the next line to take.
        compose.waitUntil(10_000) { shadowOf(app as Application).peekNextStartedActivity() != null }
        val intent = shadowOf(app as Application).nextStartedActivity
        assertEquals(ExamResultActivity::class.java.name, intent.component?.className)
        // Robolectric only records the start and does not run the started activity, so the test
        // launches the report itself.
        return ActivityScenario.launch(intent)
    }
}

class ExamActivityTest : ExamTestHost() {
    @Test
    fun eachLevelShowsItsQuestionsKeepsAnswersAndNavigates() {
        // Picks an option in Part 1, jumps to question 6 by its number, and types into Part 2. It
        // then goes back and forward to check that the typed text is kept.
        val ket = open("KET", "13900004001")
        text("KET · 听力").assertExists()
        text("Part 1").assertExists()
        text("At the museum").performClick()
        compose.onNodeWithText("6").performClick()
        text("Part 2").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("Tuesday")
        text("上一题").performClick()
        text("5. ").assertExists()
        text("下一题").performClick()
        compose.onNode(hasSetTextAction()).assertTextContains("Tuesday")
        // Back at question 1, the option picked earlier must still be selected.
        compose.onNodeWithText("1").performClick()
        text("Where will Claire meet Alex?").assertExists()
        text("At the museum").assertIsSelected()
        // Closed first, so that only one exam is open at a time.
        ket.close()

        open("PET", "13900004001").use { text("What did the girl buy on her shopping trip?").assertExists() }
        open("FCE", "13900004001").use {
            text("FCE · 阅读").assertExists()
            text("What is genealogy?").assertExists()
        }
    }

    @Test
    fun leavingKeepsProgressAndReopeningResumesThere() {
        val first = open("KET", "13900004003")
        text("At the museum").performClick()
        compose.onNodeWithText("3").performClick()
        // Advances the main looper by 20 s so the section clock runs down before leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        text("✕ 退出").performClick()
        compose.onNodeWithText("确定退出").performClick()
        compose.waitForIdle()
        first.close()
        val saved = JSONObject(prefs.getString("exam_progress_KET_13900004003", null)!!)
        assertEquals("A", saved.getJSONObject("answers").getString("KET_L_P1_Q1"))
        // Clicking "3" went to the third question, which is index 2.
        assertEquals(2, saved.getInt("qIdx"))
        val left = saved.getJSONObject("remainingMs").getLong("0")
        // Section 0 lasts 35 minutes. After 20 s of looper time, the time left must be at least 30
        // minutes and less than 35 minutes minus 15 s.
        assertTrue(left in 30 * 60_000L until 35 * 60_000L - 15_000L)

        open("KET", "13900004003")
        text("继续未完成的考试").assertExists()
        text("上次已作答 1 /").assertExists()
        compose.onNodeWithText("继续考试").performClick()
        text("3. ").assertExists()
        // The clock goes on from the time left, not from the section's 35 minutes.
        text(mmss((left / 1000).toInt()).take(3)).assertExists()
        text("35:00").assertDoesNotExist()
    }

    @Test
    fun listeningAudioLoadsFromAssetsAndPlaysAndPauses() {
        // The device knows the recording: one minute long, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        open("PET", "13900004004")
        text("正在播放").assertExists()
        text("⏸ 暂停").performClick()
        text("已暂停").assertExists()
        text("▶ 播放").performClick()
        text("正在播放").assertExists()
        // Parts 2-4 go on with the section's one recording.
        compose.onNodeWithText("8").performClick()
        text("正在播放").assertExists()
    }

    @Test
    fun submittingScoresStoresPostsAndShowsTheReport() {
        val phone = "13900004005"
        // Sections 0 and 1, listening and reading, hold the objective questions.
        val objective = ket.sections.take(2).flatMap { s -> s.parts.flatMap { it.questions } }
        // All right but the first question.
        val answers = objective.associate { it.id to it.correctAnswer!! } + (objective[0].id to "C")
        // Resuming at section 3 means every objective answer is already in the saved progress, so
        // answered equals their count.
        resumeAt(phone, 3, 0, answers).use { finishAndSubmit(phone, objective.size) }
        val result = stored(phone)
        // Saved progress is removed after submitting, but not at once, so the test waits for the
        // key to go.
        compose.waitUntil(30_000) { !prefs.contains("exam_progress_KET_$phone") }
        val report = result.getJSONObject("report")
        openReport().use {
            text("KET Mock Exam Report").assertExists()
            text(report.getString("grade_zh")).assertExists()
            text("听力").assertExists()
            compose.onNodeWithText(result.getInt("listening").toString()).assertExists()
            text("24/25 题").assertExists()
            shown("由 AI 考官免费解读这份成绩单")
            // Scrolls first because the button lies below the visible area.
            text("需获取具体试卷解析报告请联系小助手").performScrollTo().performClick()
            text("扫码咨询试卷解析").assertExists()
        }
        // The server log gets a line with the phone, the level and the overall score once the
        // result is posted.
        val log = File("target/backend/server.log")
        compose.waitUntil(20_000) { log.readText().contains("EXAM $phone KET ${result.getInt("overall")}") }
    }
}

// Its own class, so that no earlier exam activity and its timers share its JVM.
class ExamSectionTimerTest : ExamTestHost() {
    @Test
    fun sectionTimerExpiryCompletesTheSectionAndStartsTheNext() {
        open("KET", "13900004002")
        clockAt(35)
        // 35 minutes plus 2 s of looper time take the listening clock past zero, so its expiry
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(35).plusSeconds(2))
        text("KET · 阅读").assertExists()
        // The reading section's clock starts at 45 minutes.
        clockAt(45)
        val saved = JSONObject(prefs.getString("exam_progress_KET_13900004002", null)!!)
        // Expiry saved progress at section 1, with section 0 listed as completed.
        assertEquals(1, saved.getInt("secIdx"))
        assertEquals(0, saved.getJSONArray("completed").getInt(0))
    }
}

// Its own class, so that no earlier exam activity and its timers share its JVM.
class ExamWritingScoringTest : ExamTestHost() {
    @Test
    fun writingTasksAreScoredByTheBackendOrLeftIncompleteWhenItFails() {
        // Section 2 is writing, and every task gets the same essay.
        val tasks = ket.sections[2].parts.flatMap { it.questions }
        val essay = "Hi Toni, would you like to go swimming with me on Saturday? We can swim at the new pool " +
            "in the park because it is big. I will go there by bus and then we can have lunch. See you soon!"
        // Resumes at writing part index 1 with all answers filled in; "下一部分" then moves on to
        // speaking.
        resumeAt("13900004006", 2, 1, tasks.associate { it.id to essay }).use {
            compose.onNodeWithText("下一部分").performClick()
            finishAndSubmit("13900004006", tasks.size)
        }
        val report = stored("13900004006").getJSONObject("report")
        val writing = report.getJSONArray("sections").getJSONObject(2)
        assertEquals("写作", writing.getString("label"))
        // The writing section must show a number with a positive scale score.
        assertTrue(writing.getBoolean("shows_number") && writing.getInt("scale") > 0)
        openReport().use { compose.onNodeWithText(writing.getInt("scale").toString()).assertExists() }

        // No connection to the marker: the exam is still submitted, writing is not scored.
        val down = ServerSocket(0).also { ss -> thread(isDaemon = true) { while (true) ss.accept().close() } }
        val direct = ProxySelector.getDefault()
        // Only URIs whose path contains "score" are routed through an HTTP proxy at the closing
        // server. Every other URI uses the previous selector.
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = if ("score" in uri.path.orEmpty())
                listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", down.localPort))) else direct.select(uri)
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: java.io.IOException?) {}
        })
        try {
            resumeAt("13900004007", 2, 1, tasks.associate { it.id to essay }).use {
                compose.onNodeWithText("下一部分").performClick()
                finishAndSubmit("13900004007", tasks.size)
            }
        } finally { ProxySelector.setDefault(direct) }
        assertEquals("incomplete", stored("13900004007").getString("scoring_status"))
        openReport().use {
            text("本次评分未完成").assertExists()
            text("本次写作评分未能完成").assertExists()
        }
    }
}

// Its own class, so that no earlier exam activity and its timers share its JVM.
class ExamSpeakingScoringTest : ExamTestHost() {
    @Test
    @Config(shadows = [RecordingDevice::class])
    fun speakingQuestionsAreSpokenRecordedTranscribedAndScored() {
        val phone = "13900004008"
        val questions = ket.sections[3].parts.flatMap { it.questions }
        resumeAt(phone, 3, 0, emptyMap()).use {
            // The activity creates its TextToSpeech at launch. Once the test reports init as
            // successful, the first question is spoken.
            val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
            shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
            compose.waitForIdle()
            assertEquals(questions[0].questionText, shadowOf(tts).lastSpokenText)
            // From here on, each take writes 60,000 bytes when it stops.
            RecordingDevice.bytes = 60_000
            // The stop label is matched by substring because it carries more text than the start
            // label.
            fun record() {
                compose.onNodeWithText("● 开始录音").performScrollTo().performClick()
                compose.onNodeWithText("■ 停止录音", substring = true).performScrollTo().performClick()
            }
            record()
            // This label appears once the take has been sent and a reply has come back.
            shown("识别结果：")
            compose.onNodeWithText("下一题").performClick()
            compose.waitForIdle()
            assertEquals(questions[1].questionText, shadowOf(tts).lastSpokenText)
            text("🔊 Repeat question").performScrollTo().performClick()
            // Every question but the last answered.
            repeat(questions.size - 2) { record(); compose.onNodeWithText("下一题").performClick() }
            finishAndSubmit(phone, questions.size - 1)
        }
        val report = stored(phone).getJSONObject("report")
        val speaking = report.getJSONArray("sections").getJSONObject(3)
        assertTrue(speaking.getBoolean("shows_number") && speaking.getInt("scale") > 0)
        openReport().use { compose.onNodeWithText(speaking.getInt("scale").toString()).assertExists() }
        // Every question was scored and is in the submitted transcripts, "" for one without a take.
        compose.waitUntil(20_000) { File("target/backend/server.log").readText().contains("EXAM $phone KET") }
        // Fetches the stored exam back from the server and reads the speaking transcripts in their
        // stored order.
        val sent = runBlocking { NetworkHelper.hasCompletedExam(phone, "KET", phone) }.getJSONObject("result")
            .getJSONObject("sections").getJSONObject("speaking").getJSONArray("transcripts")
        assertEquals(questions.map { it.questionText }, List(sent.length()) { sent.getJSONObject(it).getString("question") })
        assertEquals("", sent.getJSONObject(questions.lastIndex).getString("answer"))
    }
}

// Its own class, so that no earlier exam activity and its timers share its JVM.
class ExamSpeakingTimerTest : ExamTestHost() {
    @Test
    @Config(shadows = [RecordingDevice::class])
    fun speakingTimerExpiryCompletesTheSectionAndATakeWithoutSpeechIsNotScored() {
        val phone = "13900004009"
        resumeAt(phone, 3, 0, emptyMap()).use {
            // With zero bytes, stop writes no file, so the take holds no speech.
            RecordingDevice.bytes = 0
            compose.onNodeWithText("● 开始录音").performScrollTo().performClick()
            compose.onNodeWithText("■ 停止录音", substring = true).performScrollTo().performClick()
            text("未检测到有效语音").assertExists()
            clockAt(10)
            // 10 minutes plus 1 s of looper time expire the speaking clock, after which a stored
            // result is expected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10).plusSeconds(1))
            stored(phone)
        }
        val speaking = stored(phone).getJSONObject("report").getJSONArray("sections").getJSONObject(3)
        // The section counts as attempted but not scored.
        assertTrue(speaking.getBoolean("attempted") && speaking.getBoolean("not_scored"))
        openReport().use { text("不计分").assertExists() }
    }
}

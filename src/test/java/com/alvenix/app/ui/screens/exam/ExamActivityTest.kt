package com.alvenix.app.ui.screens.exam

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.alvenix.app.data.model.KetExamData
import java.io.File
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class ExamActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Context = ApplicationProvider.getApplicationContext()
    private val prefs get() = app.getSharedPreferences("study_pathway", Context.MODE_PRIVATE)

    /** Login stores the phone; the exam is then opened for [level]. */
    private fun open(level: String, phone: String): ActivityScenario<ExamActivity> {
        prefs.edit().putString("userPhone", phone).commit()
        return ActivityScenario.launch(Intent(app, ExamActivity::class.java).putExtra(ExamActivity.EXTRA_LEVEL, level))
    }

    private fun text(t: String) = compose.onNodeWithText(t, substring = true)
    private fun shown(t: String) = compose.waitUntil(20_000) { compose.onAllNodesWithText(t, substring = true).fetchSemanticsNodes().isNotEmpty() }
    private val ket = KetExamData.createExam()


    /** Saved progress of a KET exam at part [part] of section [sec], the sections before it done; reopened there. */
    private fun resumeAt(phone: String, sec: Int, part: Int, answers: Map<String, String>): ActivityScenario<ExamActivity> {
        val json = JSONObject().put("answers", JSONObject(answers)).put("secIdx", sec).put("partIdx", part).put("qIdx", 0)
            .put("examStartedAt", System.currentTimeMillis() - 3_000_000).put("completed", JSONArray((0 until sec).toList()))
        prefs.edit().putString("exam_progress_KET_$phone", json.toString()).commit()
        return open("KET", phone).also { compose.onNodeWithText("继续考试").performClick() }
    }

    /** Goes through the speaking questions and submits; returns the result stored under mock_result_KET_<phone>. */
    private fun finishAndSubmit(phone: String): JSONObject {
        while (compose.onAllNodesWithText("下一题").fetchSemanticsNodes().isNotEmpty()) compose.onNodeWithText("下一题").performClick()
        compose.onNodeWithText("完成口语").performClick()
        compose.onNodeWithText("提交").performClick()
        return stored(phone)
    }

    private fun stored(phone: String): JSONObject {
        compose.waitUntil(30_000) { prefs.contains("mock_result_KET_$phone") }
        return JSONObject(prefs.getString("mock_result_KET_$phone", null)!!)
    }

    private fun openReport(): ActivityScenario<ExamResultActivity> {
        compose.waitUntil(10_000) { shadowOf(app as Application).peekNextStartedActivity() != null }
        val intent = shadowOf(app as Application).nextStartedActivity
        assertEquals(ExamResultActivity::class.java.name, intent.component?.className)
        return ActivityScenario.launch(intent)
    }

    @Test
    fun eachLevelShowsItsQuestionsKeepsAnswersAndNavigates() {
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
        compose.onNodeWithText("1").performClick()
        text("Where will Claire meet Alex?").assertExists()
        text("At the museum").assertIsSelected()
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        text("✕ 退出").performClick()
        compose.onNodeWithText("确定退出").performClick()
        compose.waitForIdle()
        first.close()
        val saved = JSONObject(prefs.getString("exam_progress_KET_13900004003", null)!!)
        assertEquals("A", saved.getJSONObject("answers").getString("KET_L_P1_Q1"))
        assertEquals(2, saved.getInt("qIdx"))
        val left = saved.getJSONObject("remainingMs").getLong("0")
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
        val objective = ket.sections.take(2).flatMap { s -> s.parts.flatMap { it.questions } }
        // All right but the first question.
        val answers = objective.associate { it.id to it.correctAnswer!! } + (objective[0].id to "C")
        resumeAt(phone, 3, 0, answers).use { finishAndSubmit(phone) }
        val result = stored(phone)
        assertFalse(prefs.contains("exam_progress_KET_$phone"))
        val report = result.getJSONObject("report")
        openReport().use {
            text("KET Mock Exam Report").assertExists()
            text(report.getString("grade_zh")).assertExists()
            text("听力").assertExists()
            compose.onNodeWithText(result.getInt("listening").toString()).assertExists()
            text("24/25 题").assertExists()
            shown("由 AI 考官免费解读这份成绩单")
            text("需获取具体试卷解析报告请联系小助手").performScrollTo().performClick()
            text("扫码咨询试卷解析").assertExists()
        }
        val log = File("target/backend/server.log")
        compose.waitUntil(20_000) { log.readText().contains("EXAM $phone KET ${result.getInt("overall")}") }
    }
}

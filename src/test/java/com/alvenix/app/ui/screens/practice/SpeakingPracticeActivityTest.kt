/*
 * Tests the speaking practice screen, using a recorder shadow that leaves a file on stop. It
 * covers the topic lists for each level, the activation-code gate for a login with no quota, and
 * recording, playback, re-recording and scoring. It also covers exporting the report to a PDF that
 * is offered for sharing. Logins are saved through SecureStorage, and codes are activated on the
 * server through NetworkHelper. Takes are cache files named sp_practice_q<index>…, which tests
 * find and resend through submitScoringRequest to compare the screen with the scorer's reply.
 */
package com.alvenix.app.ui.screens.practice

import android.content.Intent
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.speech.tts.TextToSpeech
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewProvider
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.data.model.SpeakingPracticeData
import com.alvenix.app.data.model.SpeakingTopic
import com.alvenix.app.util.NetworkHelper
import com.alvenix.app.util.PracticeQuotaHelper
import com.alvenix.app.util.SecureStorage
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.time.Duration
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** The device's microphone: a stopped recording leaves a 5-second m4a (movie header + audio bytes). */
@Implements(MediaRecorder::class)
class DeviceRecorder : ShadowMediaRecorder() {
    /**
     * Writes after Robolectric's stop, which writes nothing. allocate zero-fills the buffer and
     * array() returns all of it, so the header sits at the start of a 60,000-byte file.
     */
    @Implementation
    override fun stop() {
        super.stop()
        File(outputPath).writeBytes(
            ByteBuffer.allocate(60_000).putInt(116).put("moov".toByteArray()).putInt(108).put("mvhd".toByteArray())
                .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(5000).array()
        )
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceRecorder::class])
class SpeakingPracticeActivityTest {

    @get:Rule
    val rule = createAndroidComposeRule<SpeakingPracticeActivity>()

    /** Logs the phone in; a practice code, if given, grants the speaking quota. */
    private fun login(phone: String, code: String? = null) {
        SecureStorage.saveLoginData(rule.activity, phone, "token", "account")
        // runBlocking makes the code active on the server before the screen checks quota.
        if (code != null) runBlocking { NetworkHelper.activateCode(phone, code) }
    }

    private fun waitFor(text: String) = rule.waitUntil(20_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Taps the level's first topic; with [open] it waits for the practice screen to show. */
    private fun openFirstTopic(level: ExamLevel, open: Boolean = true): SpeakingTopic {
        val topic = SpeakingPracticeData.topics(level).first()
        rule.onNodeWithText(level.raw).performClick()
        rule.onNodeWithText(topic.title).performClick()
        if (open) waitFor("Q1. ${topic.questions[0]}")
        return topic
    }

    private fun record(question: Int, startLabel: String = "🎙 开始录音") {
        // Several questions can show the same label, so the first one is clicked.
        rule.onAllNodesWithText(startLabel).onFirst().performClick()
        rule.onNodeWithText("⏹ 停止录音", substring = true).performClick()
        rule.waitForIdle()
        // A take for question N leaves a cache file whose name starts with sp_practice_qN.
        assertTrue(rule.activity.cacheDir.listFiles()!!.any { it.name.startsWith("sp_practice_q$question") })
    }

    /** Records the first question of the level's first topic and scores it; returns the scorer's answer. */
    private fun recordAndScore(phone: String, level: ExamLevel): Pair<SpeakingTopic, JSONObject> {
        val topic = openFirstTopic(level)
        record(0)
        rule.onNodeWithText("完成").performClick()
        waitFor("口语评分报告")
        val files = rule.activity.cacheDir.listFiles()!!.filter { it.name.startsWith("sp_practice_q") }
        // single() requires exactly one take in the cache. Resending it returns the scorer's JSON
        // for comparison.
        val again = runBlocking { submitScoringRequest(phone, level, topic, mapOf(0 to files.single())) }
        return topic to again.aiJson!!
    }

    @Test
    fun eachLevelListsItsTopicsGroupedByPart() {
        for (level in ExamLevel.entries) {
            rule.onNodeWithText(level.raw).performClick()
            rule.onNodeWithText("${level.raw} 口语话题").assertIsDisplayed()
            for ((label, topics) in SpeakingPracticeData.groupedByPartLabel(level)) {
                for (text in listOf(label, topics.first().title, topics.last().title)) {
                    // Lazy lists only compose items in view, so each label is scrolled to before
                    // it is checked.
                    rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
                    rule.onNodeWithText(text).assertIsDisplayed()
                }
            }
            rule.onNodeWithText("‹").performClick()
        }
        rule.onNodeWithText("口语专项练习").assertIsDisplayed()
    }

    @Test
    fun aTopicWithoutQuotaAsksForACodeAndAValidCodeUnlocksIt() {
        login("13900006001")
        // open = false because the code prompt shows instead of the first question.
        val topic = openFirstTopic(ExamLevel.KET, open = false)
        waitFor("需要激活码")
        rule.onNodeWithText("好的").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("kets-13")
        rule.onNodeWithText("验证").performClick()
        // The dialog closes, with a toast, once the server has accepted the code.
        rule.waitUntil(20_000) {
            // Both must hold: the code dialog is gone and the success toast was shown.
            rule.onAllNodesWithText("输入激活码").fetchSemanticsNodes().isEmpty() && ShadowToast.showedToast("激活成功！")
        }

        rule.onNodeWithText(topic.title).performClick()
        waitFor("Q1. ${topic.questions[0]}")
    }

    @Test
    fun answersAreRecordedPlayedBackReRecordedAndScored_noRecordingStaysWithTheError() {
        val phone = "13900006002"
        login(phone, "PETS-13")
        val topic = openFirstTopic(ExamLevel.PET)
        // The device's engine comes up; the examiner reads the first question, Listen any other.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Reporting a successful init makes the screen read the first question.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(topic.questions[0], tts.lastSpokenText)
        // Index 1 is the second question's Listen button.
        rule.onAllNodesWithText("\uD83D\uDD0A Listen")[1].performClick()
        assertEquals(topic.questions[1], tts.lastSpokenText)

        // With no take yet, scoring fails and the practice screen stays.
        rule.onNodeWithText("完成").performClick()
        waitFor("评分失败")
        rule.onNodeWithText("没有有效的录音", substring = true).assertIsDisplayed()
        rule.onNodeWithText("好的").performClick()
        rule.onNodeWithText("Q1. ${topic.questions[0]}").assertIsDisplayed()

        record(0)
        // Playback sees a 5,000 ms recording, so 6 s of looper time runs past its end and the
        // button reverts.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        rule.onNodeWithText("▶ 回放").performClick()
        rule.onNodeWithText("⏸ 停止回放").assertIsDisplayed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        rule.onNodeWithText("▶ 回放").assertIsDisplayed()
        record(0, startLabel = "重新录音")
        record(1)

        // The remaining quota is read before scoring, so the drop of one can be checked after.
        val before = runBlocking { PracticeQuotaHelper.checkQuota(rule.activity, ExamLevel.PET, "speaking") }.remaining
        rule.onNodeWithText("完成").performClick()
        waitFor("口语评分报告")
        val latest = rule.activity.cacheDir.listFiles()!!.filter { it.name.startsWith("sp_practice_q") }
            .groupBy { it.name[13].digitToInt() }.mapValues { (_, f) -> f.maxBy { it.lastModified() } }
        val ai = runBlocking { submitScoringRequest(phone, ExamLevel.PET, topic, latest) }.aiJson!!
        val s = ai.getJSONObject("scores")
        // Turns the five criterion scores into the PET scale score that the screen shows over 170.
        val scale = PracticeQuotaHelper.toCambridgeScaleSpeaking(
            s.getDouble("grammar_vocabulary"), s.getDouble("discourse_management"), s.getDouble("pronunciation"),
            s.getDouble("interactive_communication"), s.getDouble("global_achievement"), ExamLevel.PET
        )
        rule.onNodeWithText("$scale / 170").assertIsDisplayed()
        rule.onNodeWithText(PracticeQuotaHelper.cambridgeGrade(scale, ExamLevel.PET)).assertIsDisplayed()
        rule.onNodeWithText("Discourse Management").assertExists()
        // The result went to the server with submitResultAsync, which uses one attempt.
        rule.waitUntil(20_000) {
            runBlocking { PracticeQuotaHelper.checkQuota(rule.activity, ExamLevel.PET, "speaking") }.remaining == before - 1
        }
    }

    @Test
    fun theReportIsPrintedToPdfAndOfferedForSharing() {
        login("13900006003", "FCES-13")
        val (topic, ai) = recordAndScore("13900006003", ExamLevel.FCE)
        // Each test has its own data dir, but FileProvider caches the roots of the first one it served.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        rule.onNodeWithText("导出报告").performScrollTo().performClick()

        val content = rule.activity.findViewById<ViewGroup>(android.R.id.content)!!
        // The export adds a WebView to the content view, and single() requires exactly one.
        val webView = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<WebView>().single()
        val html = shadowOf(webView).lastLoadDataWithBaseURL.data
        val answer = ai.getJSONObject("scores").getString("feedback")
        // "/190" is the FCE scale maximum that the report page shows.
        assertTrue(topic.title in html && topic.questions[0] in html && answer in html && "/190" in html)
        // Robolectric has no Chromium: its print adapter stands in, writing the page it was given.
        val provider = ReflectionHelpers.getField<WebViewProvider>(webView, "mProvider")
        val adapter = object : PrintDocumentAdapter() {
            override fun onLayout(old: PrintAttributes?, new: PrintAttributes, c: CancellationSignal?, cb: LayoutResultCallback, b: Bundle?) =
                cb.onLayoutFinished(PrintDocumentInfo.Builder("report").build(), true)
            override fun onWrite(pages: Array<PageRange>, fd: ParcelFileDescriptor, c: CancellationSignal, cb: WriteResultCallback) {
                FileOutputStream(fd.fileDescriptor).write("%PDF-1.4\n$html".toByteArray())
                cb.onWriteFinished(pages)
            }
        }
        // Every call except createPrintDocumentAdapter goes on to the real provider. args is null
        // for methods with no parameters, so an empty array is passed instead.
        ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebViewProvider::class.java)) { _, m, args ->
            if (m.name == "createPrintDocumentAdapter") adapter else m.invoke(provider, *(args ?: emptyArray()))
        })
        // The page has loaded.
        shadowOf(webView).webViewClient.onPageFinished(webView, null)
        // 600 ms of looper time lets the work queued after page load run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

        // Started before it: the microphone permission request made when the activity opened.
        val chooser = generateSequence { shadowOf(rule.activity).nextStartedActivity }.single { it.action == Intent.ACTION_CHOOSER }
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.alvenix.app.fileprovider", uri.authority)
        val pdf = File(rule.activity.cacheDir, uri.lastPathSegment!!)
        // The shared file begins with the header the adapter wrote, and the WebView has been
        // removed from its parent.
        assertTrue(pdf.readText().startsWith("%PDF") && webView.parent == null)
    }
}

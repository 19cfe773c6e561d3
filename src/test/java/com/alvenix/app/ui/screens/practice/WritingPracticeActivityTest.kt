/*
 * Drives WritingPracticeActivity through the Compose test rule under Robolectric: topic lists for
 * each exam level, quota gating with an activation code, scoring of a set topic and of free
 * writing, and export of the report to a shared PDF. The login helper saves a session in
 * SecureStorage and can activate a code through NetworkHelper before anything is opened.
 * openFirstTopic then picks a level and that level's first topic, and submit fills the editor and
 * presses the finish button. Server-driven results are awaited for up to 20 seconds. Each test
 * logs in its own phone number.
 */
package com.alvenix.app.ui.screens.practice

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewProvider
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.data.model.WritingPracticeTopic
import com.alvenix.app.data.model.WritingPracticeTopicData
import com.alvenix.app.util.NetworkHelper
import com.alvenix.app.util.PracticeQuotaHelper
import com.alvenix.app.util.SecureStorage
import com.alvenix.app.waitRunningLooper
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Proxy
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class WritingPracticeActivityTest {

    @get:Rule
    val rule = createAndroidComposeRule<WritingPracticeActivity>()

    /**
     * A letter that scoring accepts. Its opening "Dear Kim" is looked for in the exported HTML.
     * The scoring test reads the first entry of "corrections", so this text must yield at least
     * one correction or getJSONObject(0) throws.
     */
    private val answer = "Dear Kim, i would love to come to the beach with you. We can meet at the bus station at " +
        "nine o'clock because the bus leaves at half past nine. Please bring a towel and some sandwiches. See you soon!"

    /** Logs the phone in; a practice code, if given, grants the writing quota (again = already active). */
    private fun login(phone: String, code: String? = null) {
        // Stores the login against the activity that the rule has already launched. The phone is
        // what the later quota checks, made with the same context, are asked about.
        SecureStorage.saveLoginData(rule.activity, phone, "token", "account")
        // runBlocking lets the activation finish before the test goes on, so the quota already
        // exists when a topic is opened.
        if (code != null) runBlocking { NetworkHelper.activateCode(phone, code) }
    }

    /**
     * Polls with fetchSemanticsNodes rather than asserting, so a missing node just means waiting
     * longer. A substring match lets a fragment stand for a longer label.
     */
    private fun waitFor(text: String) = rule.waitUntil(20_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Relies on WritingPracticeTopicData.topics(level) listing topics in the same order the screen
     * shows them. The topic is returned so callers can check its title and instructions.
     */
    private fun openFirstTopic(level: ExamLevel): WritingPracticeTopic {
        val topic = WritingPracticeTopicData.topics(level).first()
        rule.onNodeWithText(level.raw).performClick()
        rule.onNodeWithText(topic.title).performClick()
        return topic
    }

    /**
     * Assumes exactly one editable field is on screen. Replacement rather than input, so a second
     * submit overwrites earlier text instead of appending to it.
     */
    private fun submit(text: String) {
        rule.onNode(hasSetTextAction()).performTextReplacement(text)
        rule.onNodeWithText("完成").performClick()
    }

    @Test
    fun eachLevelListsItsTopicsGroupedByTaskType() {
        // Each pass opens a level, checks it and presses back, so the next level's button is on
        // the top screen again.
        for (level in ExamLevel.entries) {
            rule.onNodeWithText(level.raw).performClick()
            rule.onNodeWithText("${level.raw} 写作话题").assertIsDisplayed()
            for ((label, items) in WritingPracticeTopicData.groupedTopics(level)) {
                // Each group: its header, then its topics from first to last.
                for (text in listOf(label, items.first().title, items.last().title)) {
                    // The list is scrolled first because a lazy list composes only the rows near
                    // the viewport; otherwise nodes in later groups would not exist and
                    // assertIsDisplayed would fail.
                    rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
                    rule.onNodeWithText(text).assertIsDisplayed()
                }
            }
            rule.onNodeWithContentDescription("返回").performClick()
        }
        // After the last back press the level chooser must still be showing.
        rule.onNodeWithText("写作专项训练").assertIsDisplayed()
    }

    @Test
    fun aTopicWithoutQuotaAsksForACodeAndAValidCodeUnlocksIt() {
        // No code is activated here, so this phone has no writing quota when the topic is opened.
        login("13900005001")
        val topic = openFirstTopic(ExamLevel.KET)
        waitFor("需要激活码")
        rule.onNodeWithText("好的").performClick()
        // The code is typed in lower case and still has to be accepted.
        rule.onNode(hasSetTextAction()).performTextInput("ketw-10")
        rule.onNodeWithText("验证").performClick()
        // The dialog closes, with a toast, once the server has accepted the code.
        rule.waitUntil(20_000) {
            rule.onAllNodesWithText("输入激活码").fetchSemanticsNodes().isEmpty() && ShadowToast.showedToast("激活成功！")
        }

        // The same topic, opened again after activation, now reaches the editor instead of the
        // code prompt.
        rule.onNodeWithText(topic.title).performClick()
        waitFor("Start writing here...")
        rule.onNodeWithText(topic.instructions).assertIsDisplayed()
    }

    @Test
    fun anAnswerIsScoredShownWithItsCambridgeGradeAndSubmitted_aFailedScoreKeepsTheText() {
        val phone = "13900005002"
        login(phone, "PETW-10")
        val topic = openFirstTopic(ExamLevel.PET)
        waitFor("Start writing here...")

        // Text that scoring rejects, used to check the failure path before the successful one.
        submit("？？？")
        rule.waitRunningLooper(20_000) {
            ShadowToast.getTextOfLatestToast()?.startsWith("批改失败：") == true
        }
        // A failed score leaves the typed text in the editor rather than clearing it.
        rule.onNodeWithText("？？？").assertExists()

        // Read after the failed attempt, so the final check counts only the successful submission
        // against this baseline.
        val before = runBlocking { PracticeQuotaHelper.checkQuota(rule.activity, ExamLevel.PET, "writing") }.remaining
        submit(answer)
        waitFor("批改报告")
        // Scores the same answer directly to learn the numbers the report should show. This relies
        // on scoring returning the same total and corrections for the same text.
        val ai = JSONObject(runBlocking { scoreWritingPractice(phone, topic, answer) })
        // The total is on a 20-point raw scale for PET. For example, 7.5 of 15 for KET maps to 110
        // in PracticeQuotaHelperTest.
        val scale = PracticeQuotaHelper.toCambridgeScale(ai.getJSONObject("scores").getDouble("total"), 20.0, ExamLevel.PET)
        rule.onNodeWithText("剑桥分数 $scale/170").assertIsDisplayed()
        rule.onNodeWithText(PracticeQuotaHelper.cambridgeGrade(scale, ExamLevel.PET)).assertIsDisplayed()
        rule.onNodeWithText("Communicative Achievement").assertExists()
        val fix = ai.getJSONArray("corrections").getJSONObject(0)
        rule.onNodeWithText("${fix.getString("original")} → ${fix.getString("corrected")}").assertExists()
        // The result went to the server with submitResultAsync, which uses one attempt.
        rule.waitUntil(20_000) {
            runBlocking { PracticeQuotaHelper.checkQuota(rule.activity, ExamLevel.PET, "writing") }.remaining == before - 1
        }
    }

    @Test
    fun freeWritingWithItsOwnTitleAndRangeIsScoredTheSameWay() {
        login("13900005003", "FCEW-10")
        rule.onNodeWithText("FCE").performClick()
        rule.onNodeWithText("✍️ 自由写作").performClick()
        rule.onNodeWithText("例如: My favourite holiday").performTextInput("My best friend")
        // The range fields are found by their current values 140 and 190, then replaced, giving a
        // 20 to 50 word range.
        rule.onNodeWithText("140").performTextReplacement("20")
        rule.onNodeWithText("190").performTextReplacement("50")
        rule.onNodeWithText("开始写作").performClick()
        // The editor header echoes the chosen range with an en dash.
        waitFor("自由写作 · 20–50 words")
        submit(answer)
        waitFor("批改报告")
        rule.onNodeWithText("My best friend").assertIsDisplayed()
        // The marker got the chosen range.
        rule.onNodeWithText("（要求 20–50 词）", substring = true).assertExists()
    }

    @Test
    fun theReportIsPrintedToPdfAndOfferedForSharing() {
        login("13900005004", "KETW-11")
        val topic = openFirstTopic(ExamLevel.KET)
        waitFor("Start writing here...")
        submit(answer)
        waitFor("批改报告")
        rule.onNodeWithText("导出报告").performClick()

        // Export adds a plain WebView directly under the content root. single() fails if there is
        // none or more than one.
        val content = rule.activity.findViewById<ViewGroup>(android.R.id.content)!!
        val webView = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<WebView>().single()
        // The report HTML is read back from the last loadDataWithBaseURL call recorded by the
        // shadow.
        val html = shadowOf(webView).lastLoadDataWithBaseURL.data
        assertTrue(topic.title in html && "Dear Kim" in html && "/150" in html)
        // Robolectric has no Chromium: its print adapter stands in, writing the page it was given.
        val provider = ReflectionHelpers.getField<WebViewProvider>(webView, "mProvider")
        // Layout reports success at once with changed set to true. Writing puts a PDF header and
        // the page HTML into the file descriptor the print path supplies.
        val adapter = object : PrintDocumentAdapter() {
            override fun onLayout(old: PrintAttributes?, new: PrintAttributes, c: CancellationSignal?, cb: LayoutResultCallback, b: Bundle?) =
                cb.onLayoutFinished(PrintDocumentInfo.Builder("report").build(), true)
            override fun onWrite(pages: Array<PageRange>, fd: ParcelFileDescriptor, c: CancellationSignal, cb: WriteResultCallback) {
                FileOutputStream(fd.fileDescriptor).write("%PDF-1.4\n$html".toByteArray())
                cb.onWriteFinished(pages)
            }
        }
        // Only createPrintDocumentAdapter is replaced. Calls with no arguments arrive with null
        // args, hence the emptyArray fallback before m.invoke.
        ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebViewProvider::class.java)) { _, m, args ->
            if (m.name == "createPrintDocumentAdapter") adapter else m.invoke(provider, *(args ?: emptyArray()))
        })
        // The page has loaded, as the device's WebView reports it.
        shadowOf(webView).webViewClient.onPageFinished(webView, null)
        // Advances the main looper clock by 600 ms so that delayed tasks posted after page load
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.alvenix.app.fileprovider", uri.authority)
        // The file is looked up by the URI's last segment directly under cacheDir.
        val pdf = File(rule.activity.cacheDir, uri.lastPathSegment!!)
        // The file starts with the header that onWrite wrote, and the WebView must have been
        // detached from the content view after export.
        assertTrue(pdf.readText().startsWith("%PDF") && webView.parent == null)
    }
}

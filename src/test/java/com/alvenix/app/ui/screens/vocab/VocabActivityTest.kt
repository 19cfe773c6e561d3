/*
 * Exercises VocabActivity for unlocking word levels with codes, studying a unit end to end,
 * reviewing wrong words and sharing a level poster. open() logs in, optionally activates a code
 * and pre-submits word results, then recreates the activity so the screen loads the new server
 * state. The small helpers wait up to 20 seconds for text before clicking, so each step tolerates
 * asynchronous loading. Three tests run in a 400 by 1400 dp window.
 */
package com.alvenix.app.ui.screens.vocab

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.alvenix.app.util.NetworkHelper
import com.alvenix.app.util.SecureStorage
import com.alvenix.app.util.VocabApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The trainer's jobs through VocabActivity against the replacement backend (level 1 = KET, unit 1 = 101-106). */
@RunWith(RobolectricTestRunner::class)
class VocabActivityTest {
    @get:Rule val rule = createAndroidComposeRule<VocabActivity>()
    /**
     * The application context is used instead of the activity because open() recreates the
     * activity, and shared files and started activities are read from the app.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Logs the phone in, optionally activates a code and submits (word id → correct) results, then reopens the trainer. */
    private fun open(phone: String, code: String? = null, level: String = "1", results: List<Pair<Int, Boolean>> = emptyList()) {
        SecureStorage.saveLoginData(app, phone, "token", "acc")
        runBlocking {
            // With a default of true, a reply that lacks "error" counts as a failure; only an
            // explicit false passes.
            if (code != null) assertFalse(NetworkHelper.activateCode(phone, code).optBoolean("error", true))
            if (results.isNotEmpty()) VocabApi.submitResults(app, level, results)
        }
        // Recreating reloads the screen, so levels and progress reflect the code and results just
        // sent.
        rule.activityRule.scenario.recreate()
    }

    /**
     * Checks once without waiting. chooseWrong uses it to find which options are shown.
     */
    private fun has(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    private fun see(text: String, substring: Boolean = false) = rule.waitUntil(20_000) { has(text, substring) }
    private fun click(text: String) { see(text); rule.onNodeWithText(text).performClick() }
    private fun type(text: String) = rule.onNode(hasSetTextAction()).performTextInput(text)
    private fun flashcard(known: Boolean) { click("查看释义"); click(if (known) "认识" else "不认识") }
    /**
     * Clicks the first listed word that is on screen and is not the answer. first throws if no
     * such option is showing.
     */
    private fun chooseWrong(answer: String) =
        click(listOf("aunt", "cousin", "parent", "grandson", "married").first { it != answer && has(it) })
    private fun fill(text: String) { type(text); click("确定") }

    @Test
    fun levelsUnlockWithVocabularyCode() {
        open("13900007001")
        see("PET 核心词汇")
        click("KET 核心词汇")
        see("未解锁")
        click("输入激活码")
        type("VOC1-99")
        click("验证")
        see("激活码无效")
        click("取消")
        click("KET 核心词汇")
        click("输入激活码")
        type("VOC1-16")
        click("验证")
        // After the valid code, exactly two locked levels remain.
        rule.waitUntil(20_000) { rule.onAllNodesWithText("🔒").fetchSemanticsNodes().size == 2 }
        click("KET 核心词汇")
        see("Unit 1 · Family")
    }

    @Test @Config(qualifiers = "w400dp-h1400dp")
    fun unitStudiedEndToEnd() {
        open("13900007002", "VOC1-17")
        click("KET 核心词汇")
        click("Unit 2 · School")
        // Unit 2 is refused until the unit before it is finished.
        see("请先完成前面的单元，再学习本单元。")
        click("知道了")
        click("Unit 1 · Family")
        see("新词预览 1 / 5")
        click("☆")
        see("★")
        // Four presses move from word 1 to word 5 of the preview.
        repeat(4) { click("下一个") }
        click("开始测验")
        // Two right answers (aunt, cousin) and three wrong ones (parent, grandson, married) give 2
        // of 5 correct and three words to retry.
        flashcard(known = true)                      // aunt
        see("2 / 5"); click("cousin")
        see("3 / 5"); fill("paper")                  // parent
        see("4 / 5"); flashcard(known = false)       // grandson
        see("5 / 5"); chooseWrong("married")
        see("答对 2 / 5")
        see("新学 5 词 · 连续学习 1 天")
        see("🔁 重练错词（3）")
        click("完成")
        // The three wrong words become due for review, and 5 of the unit's 6 words count as
        // studied.
        see("复习到期单词（3）", substring = true)
        see("5/6")
        rule.onNodeWithContentDescription("返回").performClick()
        click("☆ 我的收藏")
        // aunt, starred on the first preview card, appears in the favourites.
        see("aunt", substring = true)
    }

    @Test @Config(qualifiers = "w400dp-h1400dp")
    fun reviewWrongWordsAndRetry() {
        // Three wrong results are sent before opening, so three words are due for review at once.
        open("13900007003", "VOC1-18", results = listOf(101 to false, 102 to false, 103 to false))
        click("KET 核心词汇")
        click("🔁 复习到期单词（3）")
        see("1 / 3"); flashcard(known = true)
        see("2 / 3"); click("cousin")
        // "Parent" with a capital is still accepted as the answer.
        see("3 / 3"); fill("Parent")
        see("答对 3 / 3")
        click("完成")
        click("错题本")
        click("🔁 复习全部错题（3）")
        see("1 / 3"); flashcard(known = false)
        see("2 / 3"); chooseWrong("cousin")
        see("3 / 3"); fill("x")
        // Every answer in this round is wrong, so all three are offered again.
        see("答对 0 / 3")
        click("🔁 重练错词（3）")
        see("1 / 3")
        rule.onNodeWithContentDescription("关闭").performClick()
        rule.onNodeWithContentDescription("返回").performClick()
        click("词库")
        see("学习中")
        see("exam", substring = true)
    }

    @Test @Config(qualifiers = "w400dp-h1400dp")
    fun posterSharesPng() {
        open("13900007004", "VOC2-16", level = "2", results = listOf(201 to true, 202 to true))
        click("PET 核心词汇")
        click("海报")
        see("L2 · PET 核心词汇")
        see("已掌握 0 词　·　连续学习 1 天")
        rule.onNodeWithText("2").assertExists()
        rule.onNodeWithContentDescription("分享").performClick()
        var chooser: Intent? = null
        rule.waitUntil(20_000) {
            // Drains the recorded started activities until a chooser appears; the sequence ends
            // when nextStartedActivity returns null, and the wait retries.
            chooser = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        @Suppress("DEPRECATION")
        val uri = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.alvenix.app.fileprovider", uri.authority)
        val png = File(app.cacheDir, "shared_images/vocab_poster.png").readBytes()
        // Bytes 1 to 3 of a PNG signature spell "PNG".
        assertEquals("PNG", String(png, 1, 3))
    }
}

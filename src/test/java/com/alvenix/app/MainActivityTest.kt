/*
 * Robolectric tests of the launcher activity, plus helpers shared with other tests. startApp
 * optionally seeds a login and builds MainActivity. tab clicks a bottom-bar item.
 * waitRunningLooper polls a condition while draining the main looper. started returns the class of
 * the next activity launched. The tests cover the logged-out redirect to login, the content of the
 * four tabs, and the activity each practice card opens.
 */
package com.alvenix.app

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.ui.screens.LoginActivity
import com.alvenix.app.ui.screens.course.seedLogin
import com.alvenix.app.ui.screens.library.ReadingActivity
import com.alvenix.app.ui.screens.practice.SpeakingPracticeActivity
import com.alvenix.app.ui.screens.practice.WritingPracticeActivity
import com.alvenix.app.ui.screens.vocab.VocabActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the launcher activity, logged in as [phone] (seeded as login stores it) or, with null, as nobody. */
internal fun startApp(phone: String?): MainActivity {
    phone?.let(::seedLogin)
    // setup() drives the activity through create, start and resume before it is returned.
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Taps a tab of the bottom bar. */
internal fun ComposeTestRule.tab(title: String) =
    onNode(hasText(title).and(SemanticsMatcher.keyIsDefined(SemanticsProperties.Selected))).performClick()

/**
 * Waits until [check] holds, running the main looper meanwhile: the app's helpers resume there after network calls,
 * and only waits on semantics nodes run it otherwise.
 */
internal fun ComposeTestRule.waitRunningLooper(timeoutMillis: Long = 30_000, check: () -> Boolean) =
    waitUntil(timeoutMillis) { shadowOf(Looper.getMainLooper()).idle(); check() }

/** Waits until the activity has started another, whose class name it returns. */
internal fun ComposeTestRule.started(activity: Activity): String? {
    // Peeking does not consume the intent. The nextStartedActivity call below does, so a second
    // call waits for the following launch.
    waitRunningLooper { shadowOf(activity).peekNextStartedActivity() != null }
    return shadowOf(activity).nextStartedActivity.component?.className
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun firstStartGoesToLogin() {
        val activity = startApp(null)
        // With no login, the launcher finishes itself and starts LoginActivity.
        assertTrue(activity.isFinishing)
        assertEquals(LoginActivity::class.java.name, compose.started(activity))
    }

    @Test
    fun afterLoginTheFourTabsShowAndSwitch() {
        startApp("13900008003")
        compose.onNodeWithText("退出登录").assertExists()
        compose.tab("模考测试")
        compose.onNodeWithText(ExamLevel.KET.subtitle).assertExists()
        compose.tab("录播课")
        compose.onNodeWithText("选择课程级别").assertExists()
        compose.tab("专项训练")
        compose.onNodeWithText("词汇 · 口语 · 写作 · 阅读专项训练").assertExists()
        compose.tab("我的")
        // The "我的" tab shows the phone number the session was seeded with.
        compose.onNodeWithText("13900008003").assertExists()
    }

    @Test
    fun eachPracticeCardStartsItsActivity() {
        val activity = startApp("13900008004")
        compose.tab("专项训练")
        for ((card, cls) in listOf("写作专项训练" to WritingPracticeActivity::class, "口语专项训练" to SpeakingPracticeActivity::class,
                "词汇专项训练" to VocabActivity::class, "阅读专项训练" to ReadingActivity::class)) {
            // Cards are found by a substring that begins with two spaces, and scrolled into view
            // before the click. Each launch is consumed by started, so every loop pass checks only
            // its own card.
            compose.onNodeWithText("  $card", substring = true).performScrollTo().performClick()
            assertEquals(cls.java.name, compose.started(activity))
        }
    }
}

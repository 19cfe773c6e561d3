/*
 * Opens CourseDetailActivity for a level key, after seeding a login, and checks its lesson list
 * against the test backend. The free lesson starts VideoPlayerActivity as a trial, a locked lesson
 * opens the activation dialog, and a failed load offers a reload. The player's result can carry a
 * flag that reopens the activation dialog. Codes are checked by the backend, and its sync decides
 * which level shows as unlocked.
 */
package com.alvenix.app.ui.screens.course

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.alvenix.app.data.repository.CourseRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
// A landscape screen at Robolectric's default width: wider windows make a Compose dialog holding a
// text field never idle under Robolectric (robolectric/robolectric#8460).
@Config(qualifiers = "w320dp-h300dp-land")
@RunWith(RobolectricTestRunner::class)
class CourseDetailActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * The level key travels as an intent extra, so the activity is built from an explicit intent.
     */
    private fun open(phone: String, levelKey: String): CourseDetailActivity {
        val context = seedLogin(phone)
        val intent = Intent(context, CourseDetailActivity::class.java).putExtra(CourseDetailActivity.EXTRA_LEVEL_KEY, levelKey)
        return Robolectric.buildActivity(CourseDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun freeLessonOpensThePlayerAsATrialAndItsPromptOpensActivation() {
        val activity = open("13900003010", "PU4")
        compose.waitUntilExactlyOneExists(hasContentDescription("播放"), 30_000)
        // Locked lessons are listed alongside the single playable one.
        compose.onAllNodesWithContentDescription("未开通").onFirst().assertExists()
        // Fetches the same level directly to learn which unit and lesson are free, so the expected
        // extras are not hard-coded.
        val level = runBlocking { CourseRepository.fetchCourseLevel("PU4") }.getOrThrow()
        val unit = level.units.first { u -> u.lessons.any { it.isFree } }
        val free = unit.lessons.first { it.isFree }
        compose.onNodeWithContentDescription("播放").performClick()
        // The player is started for a result, which the test answers further down.
        val started = shadowOf(activity).nextStartedActivityForResult
        with(started.intent) {
            assertEquals(VideoPlayerActivity::class.java.name, component?.className)
            assertEquals(free.videoId, getStringExtra("extra_video_id"))
            assertEquals("PU4", getStringExtra("extra_level_key"))
            assertEquals(unit.unitNumber, getIntExtra("extra_unit_number", -1))
            assertEquals(free.lessonNumber, getIntExtra("extra_lesson_number", -1))
            assertTrue(getBooleanExtra("extra_is_trial", false))
        }
        val prompt = Intent().putExtra(VideoPlayerActivity.EXTRA_TRIGGER_ACTIVATE_PROMPT, true)
        // Hands back an OK result carrying the prompt flag, as the player does, and the activation
        // dialog must then appear.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, prompt)
        compose.onNodeWithText("输入激活码").assertExists()
    }

    @Test
    fun lockedLessonAsksForACodeAndAValidCodeUnlocksTheLevel() {
        open("13900003011", "PU4")
        compose.waitUntilAtLeastOneExists(hasContentDescription("未开通"), 30_000)
        compose.onAllNodesWithContentDescription("未开通").onFirst().performClick()
        compose.onNodeWithText("激活码").performTextInput("NOPE-04")
        compose.onNodeWithText("验证").performClick()
        // An unknown code keeps the dialog open and shows the invalid-code message.
        compose.waitUntilExactlyOneExists(hasText(WRONG_CODE_MESSAGE), 30_000)
        // A redeemed code of another level closes the dialog; this level stays as the sync says: locked.
        compose.onNodeWithText("NOPE-04").performTextReplacement("PU5-21")
        compose.onNodeWithText("验证").performClick()
        compose.waitUntilDoesNotExist(hasText("输入激活码"), 30_000)
        compose.onAllNodesWithContentDescription("未开通").onFirst().performClick()
        // Lower case and a trailing space are still accepted for the PU4 code.
        compose.onNodeWithText("激活码").performTextInput("pu4-05 ")
        compose.onNodeWithText("验证").performClick()
        compose.waitUntilDoesNotExist(hasText("输入激活码"), 30_000)
        compose.onNodeWithText("已开通").assertExists()
        // Every lesson of the level is now unlocked.
        assertEquals(0, compose.onAllNodesWithContentDescription("未开通").fetchSemanticsNodes().size)
    }

    @Test
    fun failedLoadShowsTheErrorAndReloadRetries() {
        // Only the course service is made unreachable; login and the other hosts keep answering.
        whileUnreachable("course-service.example") {
            open("13900003012", "PU6")
            compose.waitUntilExactlyOneExists(hasText("重新加载"), 30_000)
            compose.onNodeWithText("课程数据加载失败\n请检查网络连接").assertExists()
        }
        // The proxy settings are cleared once the block ends, so the reload reaches the service
        // and lessons appear.
        compose.onNodeWithText("重新加载").performClick()
        compose.waitUntilAtLeastOneExists(hasContentDescription("播放"), 30_000)
    }

    private companion object { const val WRONG_CODE_MESSAGE = "激活码无效" }
}

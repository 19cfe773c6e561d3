/*
 * Opens MainActivity on its mock-exam tab, with a fresh phone in each test. It checks activation
 * on a level card, refusal of a start without quota, a stored result with its report, and a retake
 * code for the wrong level, against the test backend. State is seeded by writing the study_pathway
 * preferences directly: an activation code per level, or a finished result keyed by level and
 * phone.
 */
package com.alvenix.app.ui.screens

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.alvenix.app.MainActivity
import com.alvenix.app.startApp
import com.alvenix.app.started
import com.alvenix.app.tab
import com.alvenix.app.ui.screens.exam.ExamActivity
import com.alvenix.app.ui.screens.exam.ExamResultActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The mock-exam tab of MainActivity. Dialogs with a text field idle only on a small screen (robolectric#8460), and a
 * test that ends with a text-field dialog open or a click still rippling leaves the next test never idle.
 */
@OptIn(ExperimentalTestApi::class)
@Config(qualifiers = "w320dp-h300dp-land")
@RunWith(RobolectricTestRunner::class)
class MockExamScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * A getter, so each use reads the preferences of the current test's application.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("study_pathway", 0)

    private fun openTab(phone: String): MainActivity = startApp(phone).also { compose.tab("模考测试") }

    /**
     * Scrolls before clicking, since the target may lie outside the small configured screen.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun enterCode(code: String) {
        compose.onNodeWithText("激活码").performTextInput(code)
        compose.onNodeWithText("验证").performClick()
    }

    /** Stores a finished FCE exam the way ExamActivity does (no per-level code: keyed by the phone). */
    private fun finishedFce(phone: String) = prefs.edit().putString("mock_result_FCE_$phone", """{"completed":true,"level":"FCE",
        "overall":175,"maxScale":190,"grade":"Grade B","listening":170,"reading":176,"use_of_english":178,"writing":172,"speaking":180}""").commit()

    @Test
    fun aLevelActivatedOnItsCardStartsTheExam() {
        val activity = openTab("13900008021")
        compose.waitUntilAtLeastOneExists(hasText("输入激活码"), 30_000)
        // Several level cards offer code entry; the first one is used, and the code entered next
        // is a KET one.
        compose.onAllNodes(hasText("输入激活码"))[0].performScrollTo().performClick()
        enterCode("KET-20")
        compose.waitUntilExactlyOneExists(hasText("开始考试"), 30_000)
        tap("开始考试")
        assertEquals(ExamActivity::class.java.name, compose.started(activity))
    }

    @Test
    fun refusedAccessShowsTheQuotaDialog() {
        // The stored code lets the card offer a start without a dialog, but the backend has not
        // activated PET for this phone, so the start is refused.
        prefs.edit().putString("mockActivationCode_PET", "PET-20").commit()
        openTab("13900008022")
        compose.waitUntilExactlyOneExists(hasText("开始考试"), 30_000)
        tap("开始考试")
        compose.waitUntilExactlyOneExists(hasText("模考次数不足"), 30_000)
        compose.onNodeWithText("尚未激活 PET 模考，请先输入激活码").assertExists()
    }

    @Test
    fun aFinishedExamShowsItsScoresAndOpensTheReport() {
        finishedFce("13900008023")
        val activity = openTab("13900008023")
        compose.waitUntilExactlyOneExists(hasText("总分 175/190  Grade B"), 30_000)
        compose.onNodeWithText("听力 170  阅读 176  语用 178  写作 172  口语 180").assertExists()
        tap("查看报告")
        val report = shadowOf(activity).nextStartedActivity
        assertEquals(ExamResultActivity::class.java.name, report.component?.className)
        // The report JSON handed to the result screen carries the stored overall score.
        assertEquals(175, JSONObject(report.getStringExtra("report_json")!!).getInt("overall"))
        // Lets the click settle before the test ends, so the next test can reach idle.
        compose.waitForIdle()
    }

    @Test
    fun aRetakeCodeOfAnotherLevelIsRefusedWithTheLevelMessage() {
        finishedFce("13900008024")
        openTab("13900008024")
        compose.waitUntilExactlyOneExists(hasText("再考一次"), 30_000)
        tap("再考一次")
        // A PET code entered for an FCE retake is refused, with a message naming both levels.
        enterCode("PET-21")
        compose.waitUntilExactlyOneExists(hasText("该激活码适用于 PET 模考，不适用于 FCE"), 30_000)
        compose.onNodeWithText("取消").performClick()
        // Waiting for the dialog to be gone ensures no text-field dialog stays open after the
        // test.
        compose.waitUntilDoesNotExist(hasText("激活码"), 30_000)
    }
}

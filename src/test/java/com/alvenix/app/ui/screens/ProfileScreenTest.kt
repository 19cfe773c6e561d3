/*
 * Starts MainActivity with a fresh phone in each test, landing on the profile tab. It checks
 * mock-code activation, a stored mock result, logout and account deletion. State is seeded
 * straight into the study_pathway preferences, and login state is read back through SecureStorage
 * and the stored userPhone.
 */
package com.alvenix.app.ui.screens

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.started
import com.alvenix.app.startApp
import com.alvenix.app.util.SecureStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The profile tab, the first one MainActivity shows after login. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("study_pathway", 0)

    /**
     * Polls the semantics tree for any number of matches, unlike the exactly-one waits elsewhere.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    @Config(qualifiers = "w320dp-h300dp-land") // a dialog with a text field idles only on a small screen (robolectric#8460)
    fun mockCodeActivatesAndTheLevelAppears() {
        startApp("13900008011")
        compose.onNodeWithText("输入激活码").performScrollTo().performClick()
        compose.onNodeWithText("激活码").performTextInput("KET-19")
        compose.onNodeWithText("验证").performClick()
        // Both texts must be on the same node, so the level's row and its activated label are
        // checked together.
        compose.waitUntilExactlyOneExists(hasText(ExamLevel.KET.displayName) and hasText("已激活"), 30_000)
        compose.onNodeWithText(ExamLevel.KET.displayName).performScrollTo().performClick() // its level on the mock-exam tab
        compose.waitUntilExactlyOneExists(hasText("‹ 全部模考"), 30_000)
        compose.onNodeWithText(ExamLevel.KET.subtitle).assertExists()
        // The click opens that level's page, shown by the back link, so only KET's subtitle
        // appears there.
        compose.onNodeWithText(ExamLevel.PET.subtitle).assertDoesNotExist()
    }

    @Test
    fun storedResultShowsForItsLevel() {
        // The key joins the level and the phone, so the result shows only for this phone.
        prefs.edit().putString("mock_result_PET_13900008012",
            """{"completed":true,"level":"PET","overall":152,"maxScale":170,"grade":"Grade B"}""").commit()
        startApp("13900008012")
        waitFor("152/170  Grade B")
    }

    @Test
    fun logoutReturnsToLoginAndTheNextStartAsksAgain() {
        val activity = startApp("13900008013")
        compose.onNodeWithText("退出登录").performScrollTo().performClick()
        assertEquals(LoginActivity::class.java.name, compose.started(activity))
        assertFalse(SecureStorage.isLoggedIn(activity))
        assertNull(prefs.getString("userPhone", null))
        // A later start with no phone lands on LoginActivity, so logout left no login behind.
        val next = startApp(null)
        assertEquals(LoginActivity::class.java.name, compose.started(next))
    }

    @Test
    fun deleteAccountAsksThenClearsLocalDataAndLogsOut() {
        val activity = startApp("13900008014")
        compose.onNodeWithText("注销账号").performScrollTo().performClick()
        // Deletion waits for the confirming button before anything is cleared.
        compose.onNodeWithText("确认注销").performClick()
        assertEquals(LoginActivity::class.java.name, compose.started(activity))
        assertNull(SecureStorage.getPhone(activity))
        assertNull(prefs.getString("userPhone", null))
    }
}

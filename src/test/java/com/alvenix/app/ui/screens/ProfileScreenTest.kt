package com.alvenix.app.ui.screens

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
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

/** The profile tab, the first one MainActivity shows after login. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("study_pathway", 0)

    private fun waitFor(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun storedResultShowsForItsLevel() {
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
        val next = startApp(null)
        assertEquals(LoginActivity::class.java.name, compose.started(next))
    }
}

package com.alvenix.app.ui.screens

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.alvenix.app.util.SecureStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private var loggedOut = false
    private var level: String? = null

    /** Logged in as the login path leaves it, then the profile tab. */
    private fun open(phone: String, stored: String = ""): Context {
        val ctx: Context = RuntimeEnvironment.getApplication()
        SecureStorage.saveLoginData(ctx, phone, "token", "account")
        ctx.getSharedPreferences("study_pathway", 0).edit().putString("userPhone", phone)
            .putString("mock_result_PET_$phone", stored).commit()
        val host = Robolectric.buildActivity(ComponentActivity::class.java).create()
        host.get().setContent {
            ProfileScreen(onNavigate = {}, onLevelSelected = { level = it }, onLogout = { loggedOut = true })
        }
        host.start().postCreate(null).resume().visible()
        return ctx
    }

    private fun waitFor(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun mockCodeActivatesAndTheLevelAppears() {
        open("13900008011")
        compose.onNodeWithText("输入激活码").performClick()
        compose.onNodeWithText("激活码").performTextInput("KET-19")
        compose.onNodeWithText("验证").performClick()
        waitFor("已激活")
        compose.onNodeWithText("KET Mock Exam").performClick()
        assertEquals("KET", level)
    }

    @Test
    fun storedResultShowsForItsLevel() {
        open("13900008012", """{"completed":true,"level":"PET","overall":152,"maxScale":170,"grade":"Grade B"}""")
        waitFor("152/170  Grade B")
    }

    @Test
    fun logoutClearsTheLogin() {
        val ctx = open("13900008013")
        compose.onNodeWithText("退出登录").performScrollTo().performClick()
        compose.waitUntil(5_000) { loggedOut }
        assertFalse(SecureStorage.isLoggedIn(ctx))
        assertNull(ctx.getSharedPreferences("study_pathway", 0).getString("userPhone", null))
    }

    @Test
    fun deleteAccountAsksThenClearsLocalDataAndLogsOut() {
        val ctx = open("13900008014")
        compose.onNodeWithText("注销账号").performScrollTo().performClick()
        compose.onNodeWithText("确认注销").performClick()
        compose.waitUntil(30_000) { loggedOut }
        assertNull(SecureStorage.getPhone(ctx))
        assertNull(ctx.getSharedPreferences("study_pathway", 0).getString("userPhone", null))
    }
}

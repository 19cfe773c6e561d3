/*
 * Drives LoginActivity's phone and code form against the test backend and checks where each
 * outcome leads. A correct code opens MainActivity and stores the phone. A wrong code shows a
 * toast and leaves no login, and an invalid phone number is refused. The backend's server.log is
 * read to find the codes it sent and to count code checks.
 */
package com.alvenix.app.ui.screens

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.alvenix.app.MainActivity
import com.alvenix.app.started
import com.alvenix.app.waitRunningLooper
import com.alvenix.app.util.SecureStorage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var activity: LoginActivity

    @Before fun open() { activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get() }

    private fun type(field: String, text: String) = compose.onNodeWithText(field).performTextInput(text)

    private fun logIn(code: String) {
        type("验证码", code)
        compose.onNodeWithText("登录").performClick()
    }

    /**
     * Counts the successful code checks so far; comparing before and after shows that the login
     * went through the backend.
     */
    private fun codeChecks() = File("target/backend/server.log").readLines().count { it.endsWith("/verify-code -> 200") }

    @Test
    fun testPhoneLogsInWithItsFixedCodeAndOpensTheApp() {
        val checked = codeChecks()
        type("手机号", "13800000000")
        logIn("251102")
        assertEquals(MainActivity::class.java.name, compose.started(activity))
        // The backend, not the app, accepted the fixed code.
        assertEquals(checked + 1, codeChecks())
        assertEquals("13800000000", activity.getSharedPreferences("study_pathway", 0).getString("userPhone", null))
    }

    /**
     * The backend logs each sent code on a line starting with "SMS" and the phone, with the code
     * as its last word; the newest such line is used.
     */
    private fun codeFromServerLog() = File("target/backend/server.log").readLines()
        .lastOrNull { it.startsWith("SMS 13900008001 ") }?.substringAfterLast(' ')

    @Test
    fun anotherPhoneLogsInWithTheCodeTheBackendSends() {
        type("手机号", "13900008001")
        compose.onNodeWithText("获取验证码").performClick()
        // The code is sent in the background, so the looper keeps running until the code shows up
        // in the log.
        compose.waitRunningLooper { codeFromServerLog() != null }
        logIn(codeFromServerLog()!!)
        assertEquals(MainActivity::class.java.name, compose.started(activity))
        assertEquals("13900008001", SecureStorage.getPhone(activity))
    }

    @Test
    fun wrongCodeShowsTheError() {
        type("手机号", "13900008002")
        logIn("000000")
        compose.waitRunningLooper { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(SecureStorage.isLoggedIn(activity))
    }

    @Test
    fun badPhoneIsRefused() {
        type("手机号", "12345678901")
        compose.onNodeWithText("获取验证码").performClick()
        // The toast is checked without waiting, so the refusal comes straight from the click.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
    }
}

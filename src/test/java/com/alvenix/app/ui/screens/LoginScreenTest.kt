package com.alvenix.app.ui.screens

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.alvenix.app.util.SecureStorage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private var loggedIn = false

    private fun open(): Context {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).create()
        host.get().setContent { LoginScreen(onLoginSuccess = { loggedIn = true }) }
        return host.start().postCreate(null).resume().visible().get()
    }

    private fun login(phone: String, code: String) {
        compose.onNodeWithText("手机号").performTextInput(phone)
        compose.onNodeWithText("验证码").performTextInput(code)
        compose.onNodeWithText("登录").performClick()
    }

    @Test
    fun testPhoneLogsInWithItsFixedCodeAndStoresThePhoneForTheExam() {
        val ctx = open()
        login("13800000000", "251102")
        compose.waitUntil(30_000) { loggedIn }
        assertTrue(SecureStorage.isLoggedIn(ctx))
        assertEquals("13800000000", ctx.getSharedPreferences("study_pathway", 0).getString("userPhone", null))
    }

    @Test
    fun anotherPhoneLogsInWithTheCodeTheBackendSends() {
        val ctx = open()
        compose.onNodeWithText("手机号").performTextInput("13900008001")
        compose.onNodeWithText("获取验证码").performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("60s")).fetchSemanticsNodes().isNotEmpty() }
        val sms = File("target/backend/server.log").readLines().last { it.startsWith("SMS 13900008001 ") }
        compose.onNodeWithText("验证码").performTextInput(sms.substringAfterLast(' '))
        compose.onNodeWithText("登录").performClick()
        compose.waitUntil(30_000) { loggedIn }
        assertEquals("13900008001", SecureStorage.getPhone(ctx))
    }

    @Test
    fun wrongCodeShowsTheError() {
        open()
        login("13900008002", "000000")
        compose.waitUntil(30_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(loggedIn)
    }

    @Test
    fun badPhoneIsRefused() {
        open()
        compose.onNodeWithText("手机号").performTextInput("12345678901")
        compose.onNodeWithText("获取验证码").performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
    }
}

package com.alvenix.app.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun badPhoneIsRefused() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { LoginScreen(onLoginSuccess = {}) }
        compose.onNodeWithText("手机号").performTextInput("12345678901")
        compose.onNodeWithText("获取验证码").performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
    }
}

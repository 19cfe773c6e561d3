package com.alvenix.app.ui.screens

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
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

    @Test
    fun badPhoneIsRefused() {
        type("手机号", "12345678901")
        compose.onNodeWithText("获取验证码").performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
    }
}

/*
 * Requests an SMS code for the phone number and, on success, marks the code as sent and sets the
 * caller's countdown to 60.
 */
package com.alvenix.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.alvenix.app.util.Constants
import com.alvenix.app.util.NetworkHelper

/**
 * 发送验证码
 */
suspend fun sendVerificationCode(
    context: Context,
    phone: MutableState<String>,
    codeSent: MutableState<Boolean>,
    countdown: MutableIntState
) {
    try {
        // 模拟模式：特定测试手机号
        val testPhones = setOf(Constants.TEST_PHONE)
        // Numbers in the test set skip the network call but get the same state updates and toast
        // as a real send.
        if (phone.value in testPhones) {
            codeSent.value = true
            countdown.intValue = 60
            Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show()
            return
        }
        
        // 调用真实API发送验证码
        NetworkHelper.sendSmsCode(phone.value)
        codeSent.value = true
        countdown.intValue = 60
        Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        // On failure, codeSent and countdown keep their previous values.
        Toast.makeText(context, "发送失败，请重试", Toast.LENGTH_SHORT).show()
    }
}

/*
 * Completes code login: the server checks the code, then the phone number is registered and logged
 * in, and the returned session data is saved before onLoginSuccess runs. isLoading is reset on the
 * wrong-code, error and success paths.
 */
package com.alvenix.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.alvenix.app.util.NetworkHelper
import com.alvenix.app.util.SecureStorage

/**
 * 验证码登录逻辑
 */
suspend fun loginWithCode(
    context: Context,
    phone: MutableState<String>,
    code: MutableState<String>,
    isLoading: MutableState<Boolean>,
    onLoginSuccess: () -> Unit
) {
    try {
        // 验证码一律由服务端校验（测试手机号的固定验证码也是）
        val verifyResult = NetworkHelper.verifySmsCode(phone.value, code.value)
        // optBoolean gives false when "verified" is absent, so a reply without that field counts
        // as a wrong code.
        if (!verifyResult.optBoolean("verified")) {
            Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show()
            isLoading.value = false
            return
        }
        
        // 注册账号
        NetworkHelper.jianjinRegister(phone.value)
        
        // 调用API登录，获取账号信息
        val response = NetworkHelper.jianjinLogin(phone.value)
        
        // 保存登录信息到安全存储
        val sessionToken = response.optString("sessionToken", "")
        // Both values fall back to an empty string when the response lacks the key.
        val accountId = response.optString("accountId", "")
        
        // 持久化保存账号信息
        SecureStorage.saveLoginData(
            context,
            phone.value,
            sessionToken,
            accountId
        )
        // 考试与词汇模块从 study_pathway/userPhone 读取手机号
        context.getSharedPreferences("study_pathway", Context.MODE_PRIVATE)
            .edit().putString("userPhone", phone.value).apply()
        
        isLoading.value = false
        onLoginSuccess()
    } catch (e: Exception) {
        // An exception from any network or storage call lands here, so onLoginSuccess is not
        // called.
        isLoading.value = false
        Toast.makeText(context, "登录失败：${e.message}", Toast.LENGTH_SHORT).show()
    }
}

/*
 * Hosts the login screen in its own activity. After a successful login it starts MainActivity and
 * finishes itself, so the back button does not return to login.
 */
package com.alvenix.app.ui.screens

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.alvenix.app.MainActivity
import com.alvenix.app.ui.AlveNixCourseTheme

/**
 * 登录 Activity，独立于 MainActivity。
 */
class LoginActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the window draw behind the status and navigation bars before the Compose content is
        // set.
        enableEdgeToEdge()
        setContent {
            AlveNixCourseTheme {
                LoginScreen(
                    onLoginSuccess = {
                        // 跳转到主 App，并清除本 Activity（不可返回）
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                )
            }
        }
    }
}

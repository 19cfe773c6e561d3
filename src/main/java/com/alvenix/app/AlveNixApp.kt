/*
 * The login check runs once, inside remember, so a session that expires while this stays composed
 * is not noticed until the composable is recreated. On the logged-in path the stored login time is
 * refreshed once when the composable is first composed.
 */
package com.alvenix.app

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.alvenix.app.ui.AlveNixCourseTheme
import com.alvenix.app.ui.screens.LoginActivity
import com.alvenix.app.ui.screens.MainScreen
import com.alvenix.app.util.SecureStorage

/**
 * 应用入口：已登录显示主界面（四个 Tab），未登录或登录已过期则跳转登录页。
 */
@Composable
fun AlveNixApp() {
    val context = LocalContext.current
    val loggedIn = remember { SecureStorage.isLoggedIn(context) }

    AlveNixCourseTheme {
        if (loggedIn) {
            LaunchedEffect(Unit) { SecureStorage.refreshLoginTime(context) }
            MainScreen()
        } else {
            LaunchedEffect(Unit) {
                val intent = Intent(context, LoginActivity::class.java)
                // NEW_TASK with CLEAR_TASK empties the task, so Back from the login page cannot
                // return here. The current Activity is then finished if the context is one.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
                (context as? Activity)?.finish()
            }
        }
    }
}

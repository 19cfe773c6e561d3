/*
 * Shows the course detail screen for the level key carried by the launching intent, in landscape
 * with the screen kept on. The key is read once in onCreate, and the screen gets a callback that
 * finishes this activity. Callers must set EXTRA_LEVEL_KEY before starting it.
 */
package com.alvenix.app.ui.screens.course

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme

class CourseDetailActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val levelKey = intent.getStringExtra(EXTRA_LEVEL_KEY)
        // Returning before setContent means no UI is composed when the key is missing, so the user
        // sees only the toast.
        if (levelKey == null) {
            Toast.makeText(this, "课程级别参数缺失", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        setContent {
            MaterialTheme {
                CourseDetailScreen(levelKey, { finish() })
            }
        }
    }

    companion object {
        /**
         * 要加载的课程级别，缺失时视为错误。
         */
        const val EXTRA_LEVEL_KEY = "level_key"
        private const val TAG = "CourseDetail"
    }
}

/*
 * Starts the writing-practice Compose UI locked to portrait and holds constants and a coroutine
 * scope shared through the companion object.
 */
package com.alvenix.app.ui.screens.practice

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Writing practice entry point.
 *
 * Hosts the Compose WritingPracticeApp in portrait orientation and provides the shared
 * submission scope.
 */
class WritingPracticeActivity : ComponentActivity() {

    companion object {
        const val TAG = "WritingPractice"
        const val BASE_URL = "https://api.studyapp.example"
        /**
         * SupervisorJob keeps one failed child from cancelling its siblings, and IO suits blocking
         * work; living in the companion, the scope is not cancelled when this activity is
         * destroyed.
         */
        val submissionScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        setContent {
            MaterialTheme {
                // Exiting the app finishes only this activity.
                WritingPracticeApp(onExitApp = { finish() })
            }
        }
    }
}

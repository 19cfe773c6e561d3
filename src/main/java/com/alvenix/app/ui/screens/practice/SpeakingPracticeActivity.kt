/*
 * Locks the activity to portrait, asks for microphone permission if it is missing, then shows
 * SpeakingApp in MaterialTheme with a callback that finishes the activity. The request does not
 * block, so the UI is set up whether or not access is granted.
 */
package com.alvenix.app.ui.screens.practice

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class SpeakingPracticeActivity : ComponentActivity() {
    companion object {
        const val TAG = "SpeakingPractice"
        const val BASE_URL = "https://api.example"
        private const val REQ_PERM_AUDIO = 1001
        /**
         * Shared scope on the IO dispatcher; its SupervisorJob keeps one failed child from
         * cancelling the rest, and it outlives any single activity.
         */
        val networkScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        ensureAudioPermission()
        setContent {
            MaterialTheme {
                SpeakingApp { finish() }
            }
        }
    }

    private fun ensureAudioPermission() {
        val granted = ContextCompat.checkSelfPermission(
            this, Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                REQ_PERM_AUDIO
            )
        }
    }
}

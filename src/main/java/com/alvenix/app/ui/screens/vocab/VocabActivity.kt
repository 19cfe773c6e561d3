/*
 * Shows the vocab screen in a portrait-locked activity that renders rootContent inside the app
 * theme, and stops VocabAudioPlayer when the activity is destroyed.
 */
package com.alvenix.app.ui.screens.vocab

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import com.alvenix.app.ui.AlveNixCourseTheme
import com.alvenix.app.util.VocabAudioPlayer

class VocabActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContent { AlveNixCourseTheme { Surface(content = ComposableSingletonsVocabActivityKt.rootContent) } }
    }

    override fun onDestroy() {
        super.onDestroy()
        VocabAudioPlayer.stop()
    }

    companion object {
        /**
         * No new-task flag is added, so callers should pass an Activity context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, VocabActivity::class.java))
        }
    }
}

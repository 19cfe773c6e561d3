package com.alvenix.app.ui.screens.library

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class ReadingActivity : ComponentActivity() {

    companion object {
        /**
         * This is a plain intent with no extras, so the screen needs no input.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ReadingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ReadingIntroScreen receives finish as its back action, so going back closes this
        // activity.
        setContent {
            // 返回即关闭页面
            ReadingIntroScreen({ finish() })
        }
    }
}

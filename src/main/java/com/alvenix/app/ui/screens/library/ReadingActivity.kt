/*
 * Shows the reading-training intro page: a header row with a back button, a one-line tagline, and
 * a button that opens the Flutter reading library. ReadingActivity hosts ReadingIntroScreen and
 * passes finish as its back action. The button hands the composition's context to
 * LibrarySdkActivity.startLibrary with no book or route values.
 */
package com.alvenix.app.ui.screens.library

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvenix.app.ui.BrandColors

/** 阅读页主色 */
internal val ReadingTeal = Color(0xFF2BBCB3)

class ReadingActivity : ComponentActivity() {

    companion object {
        /**
         * Opens the intro page with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ReadingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // 返回即关闭页面
            ReadingIntroScreen({ finish() })
        }
    }
}

/** 阅读专项训练入口页 — 返回栏 + 简介 + 进入阅读馆 */
@Composable
fun ReadingIntroScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // The outer column fills the screen with the brand background, with the header row on top and
    // the centred content column below it.
    Column(Modifier.fillMaxSize().background(BrandColors.background)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // backArrowIcon draws a teal arrow labelled 返回 for accessibility.
            IconButton(onClick = onBack, content = backArrowIcon)
            Text("阅读专项训练", fontSize = 18.sp, fontWeight = FontWeight.SemiBold, color = BrandColors.textPrimary)
        }
        Column(
            Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("按等级循序渐进 · 大量泛读", fontSize = 15.sp, color = BrandColors.textSecondary)
            Button(
                onClick = { LibrarySdkActivity.startLibrary(context) },
                colors = ButtonDefaults.buttonColors(containerColor = ReadingTeal)
            ) {
                Text("进入阅读馆", color = Color.White, fontSize = 16.sp)
            }
        }
    }
}

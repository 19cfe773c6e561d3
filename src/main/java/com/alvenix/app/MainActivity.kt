/*
 * Single entry activity: after base setup it turns on edge-to-edge drawing and hands its entire
 * content to the AlveNixApp composable.
 */
package com.alvenix.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            AlveNixApp()
        }
    }
}

/*
 * Application subclass whose startup only runs the base onCreate and writes a single debug log
 * line under the AlveNixApp tag.
 */
package com.alvenix.app

import android.app.Application
import android.util.Log

class AlveNixApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "✅ Application onCreate 完成 — AliPlayer License 将在首次创建播放器时自动从 AndroidManifest meta-data 加载鉴权")
    }

    companion object {
        private const val TAG = "AlveNixApp"
    }
}

/*
 * Launches the Flutter reading library from the app and answers its native requests. startLibrary
 * saves the optional book and route values in companion fields, removes any cached engine, and
 * builds a new FlutterEngine with a GradeVoicePlugin and a method-channel handler. It then runs
 * the Dart main entrypoint, caches the engine under a fixed ID and starts this activity, which
 * attaches to that engine. The Dart side fetches its user name, SDK config and route values
 * through the channel. When the activity finishes for good, it destroys the engine and clears the
 * cache entry.
 */
package com.alvenix.app.ui.screens.library

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import com.alvenix.app.util.SecureStorage
import com.raldeto.grade_voice.GradeVoicePlugin
import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel

class LibrarySdkActivity : FlutterActivity() {

    companion object {
        private const val TAG = "LibrarySdkActivity"
        private const val CHANNEL_NAME = "librarySdk/native_communication"
        private const val ENGINE_ID = "flutter_engine"

        // 静态变量用于在 Dart 侧获取参数
        private var pendingBookId: String? = null
        private var pendingReadingType: String? = null
        private var pendingLearnPracticingType: String? = null

        // SDK 用户名取手机号
        private fun sdkUserName(context: Context): String =
            SecureStorage.getPhone(context) ?: ""

        /**
         * The three route values default to null, and Dart later receives each null as an empty
         * string; any exception during setup is caught here and shown as a toast, not thrown to
         * the caller.
         */
        fun startLibrary(
            context: Context,
            bookId: String? = null,
            readingType: String? = null,
            learnPracticingType: String? = null
        ) {
            // Each call overwrites these fields, and getBookRouteParam reads them only when Dart
            // asks, so the latest call's values are the ones served.
            pendingBookId = bookId
            pendingReadingType = readingType
            pendingLearnPracticingType = learnPracticingType

            try {
                // 1. 初始化 Flutter 引擎
                val flutterLoader = FlutterInjector.instance().flutterLoader()
                // On first use the loader is initialized synchronously;
                // ensureInitializationComplete blocks until the Flutter assets are ready, which
                // findAppBundlePath depends on further down.
                if (!flutterLoader.initialized()) {
                    flutterLoader.startInitialization(context.applicationContext)
                    flutterLoader.ensureInitializationComplete(context.applicationContext, null)
                }

                // 2. 每次重新创建引擎
                FlutterEngineCache.getInstance().remove(ENGINE_ID)
                // A new engine is built on every call, so the channel handler below captures this
                // call's context; the route values are read from the pending fields.
                val flutterEngine = FlutterEngine(context.applicationContext)
                // The plugin is added to this engine only, so every rebuilt engine must add it
                // again.
                flutterEngine.plugins.add(GradeVoicePlugin())

                // 3. 注册 MethodChannel
                val messenger = flutterEngine.dartExecutor.binaryMessenger
                // Each branch replies exactly once through result, either success or
                // notImplemented, which the Flutter channel expects for every call.
                MethodChannel(messenger, CHANNEL_NAME).setMethodCallHandler { call, result ->
                    Log.d(TAG, "MethodChannel call: ${call.method}")
                    when (call.method) {
                        "sdkLoginUserName" -> {
                            // This is the stored phone number, or an empty string when none is
                            // saved.
                            val userName = sdkUserName(context)
                            Log.d(TAG, "sdkLoginUserName: $userName")
                            result.success(userName)
                        }
                        "getSdkConfig" -> {
                            val userName = sdkUserName(context)
                            Log.d(TAG, "getSdkConfig - userName: $userName")
                            // All six entries are constants except userName, which is read again
                            // on each request.
                            result.success(mapOf(
                                "appKey" to "YOUR_LIBRARY_APP_KEY",
                                "appSecret" to "YOUR_LIBRARY_APP_SECRET",
                                "userName" to userName,  // 本 App 手机号
                                "gradeVoiceAppKey" to "YOUR_GRADE_VOICE_APP_KEY",
                                "gradeVoiceAppSecret" to "YOUR_GRADE_VOICE_APP_SECRET",
                                "gradeVoiceUserId" to "YOUR_GRADE_VOICE_USER_ID"
                            ))
                        }
                        "getBookRouteParam" -> {
                            // 返回书籍路由参数
                            result.success(mapOf(
                                "bookId" to (pendingBookId ?: ""),
                                "readingType" to (pendingReadingType ?: ""),
                                "learnPracticingType" to (pendingLearnPracticingType ?: "")
                            ))
                        }
                        "reportFinishModule" -> {
                            // 模块完成, 仅记录日志
                            try {
                                // A non-map argument becomes null through the safe cast instead of
                                // throwing, and success is sent after the try either way.
                                val dataMap = call.arguments as? Map<*, *>
                                Log.d(TAG, "模块完成: $dataMap")
                            } catch (_: Exception) {}
                            result.success(null)
                        }
                        "sdkLoginError" -> {
                            // A missing message is logged as null, and the call still succeeds so
                            // Dart is not left waiting.
                            val msg = call.argument<Any>("message")
                            Log.e(TAG, "SDK登录错误: $msg")
                            result.success(null)
                        }
                        else -> {
                            Log.w(TAG, "未处理: ${call.method}")
                            // Unknown method names go back to Dart as not implemented.
                            result.notImplemented()
                        }
                    }
                }

                // 4. 启动 Dart 入口
                val bundlePath = flutterLoader.findAppBundlePath()
                val entrypoint = DartExecutor.DartEntrypoint(bundlePath, "main")
                // Dart starts running before the activity exists, so the handler has to be
                // registered before this point to serve its early channel calls.
                flutterEngine.dartExecutor.executeDartEntrypoint(entrypoint)

                // 5. 缓存引擎并启动 Activity
                FlutterEngineCache.getInstance().put(ENGINE_ID, flutterEngine)
                // The engine is cached before startActivity so getCachedEngineId finds it when the
                // activity is created.
                val intent = Intent(context, LibrarySdkActivity::class.java)
                intent.putExtra("cached_engine_id", ENGINE_ID)
                // A bookId extra is added only when one was given.
                if (bookId != null) intent.putExtra("bookId", bookId)
                context.startActivity(intent)
            } catch (e: Exception) {
                // The partly built engine is dropped from the cache, so a retry begins with an
                // empty cache entry.
                Log.e(TAG, "启动SDK失败: ${e.message}", e)
                // 清理引擎
                try { FlutterEngineCache.getInstance().remove(ENGINE_ID) } catch (_: Exception) {}
                Toast.makeText(context, "阅读馆启动失败，请重试", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 处理刘海屏/挖孔屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            // NEVER keeps the window out of the display cutout area, so the Flutter content is not
            // drawn under a notch; the attribute exists only from Android P, hence the version
            // check.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
            window.attributes = attributes
        }
    }

    /**
     * The ID of the engine that startLibrary cached, so the activity attaches to it. When none is
     * cached (after process death), null lets FlutterActivity build an engine of its own.
     */
    override fun getCachedEngineId(): String? =
        ENGINE_ID.takeIf { FlutterEngineCache.getInstance().get(ENGINE_ID) != null }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Only the default engine setup runs here; GradeVoicePlugin and the channel were already
        // attached in startLibrary.
        super.configureFlutterEngine(flutterEngine)
    }

    /**
     * Destroying the engine and removing the cache entry means the next startLibrary builds a
     * fresh engine instead of reusing this one. An activity recreated for a configuration change
     * keeps the engine.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isChangingConfigurations) return
        // 关闭时销毁并清理缓存引擎
        try {
            // The engine is fetched and destroyed before its entry is removed, and any exception
            // during cleanup is swallowed.
            FlutterEngineCache.getInstance().get(ENGINE_ID)?.destroy()
            FlutterEngineCache.getInstance().remove(ENGINE_ID)
        } catch (_: Exception) {}
    }

}

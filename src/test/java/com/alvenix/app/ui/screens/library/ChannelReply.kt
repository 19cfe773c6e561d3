package com.alvenix.app.ui.screens.library

import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Shadows.shadowOf

/** Plays the Dart side of a channel on [engine]: calls [method] and keeps the reply. */
class ChannelReply(engine: FlutterEngine, channel: String, method: String, args: Any? = null) : MethodChannel.Result {
    @Volatile var value: Any? = null
    var answered = false
    var notImplemented = false

    init { MethodChannel(engine.dartExecutor.binaryMessenger, channel).invokeMethod(method, args, this) }

    override fun success(result: Any?) { value = result; answered = true }
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { value = errorCode; answered = true }
    override fun notImplemented() { notImplemented = true; answered = true }

    /** Runs the main looper until the reply has come (replies from worker threads are posted to it). */
    fun await(): ChannelReply {
        repeat(100) {
            if (answered) return this
            shadowOf(Looper.getMainLooper()).idle()
            if (!answered) Thread.sleep(20)
        }
        return this
    }
}

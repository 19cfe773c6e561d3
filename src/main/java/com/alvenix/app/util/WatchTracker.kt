/*
 * Tracks one video watch session at a time and posts start, progress and end events for it as JSON
 * to the backend on an IO coroutine scope. startTracking replaces any running session, stores the
 * new one and starts a daemon timer that adds 30 to accumulatedSeconds every 30 seconds.
 * stopTracking cancels the timer, sends end and clears the session. The public methods lock on the
 * object, while the timer thread reads currentSession through its volatile field. Each event is
 * signed and sent once, with no retry.
 */
package com.alvenix.app.util

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 后台观看追踪器（App 级单例，不依赖 Activity 生命周期）。
 *
 * 发送事件到后端 report-watch-event 端点：
 *   - "start"     ← 开始追踪时
 *   - "progress"  ← 调用 updateProgress() 时
 *   - "end"       ← 结束追踪时
 * 另有每 30 秒一次的本地计时器累积观看时长。
 */
object WatchTracker {

    private const val TAG = "WatchTracker"

    /**
     * SupervisorJob keeps one failed upload from cancelling the scope, so later events can still
     * be sent.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** 当前活跃的观看会话（null 表示没有正在播放的视频）。@Volatile 保证跨线程可见。 */
    @Volatile
    private var currentSession: WatchSession? = null

    /** 30 秒累积计时器。 */
    private var progressTimer: Timer? = null
    private const val PROGRESS_TICK_SECONDS = 30L

    // ---- 会话数据 ----

    data class WatchSession(
        val phone: String,
        val level: String,
        val unit: Int,
        val lesson: Int,
        val lessonTitle: String,
        val videoId: String,
        val startTime: Long = System.currentTimeMillis(),
        /** 计时器累积的观看时长（秒），不随事件发送。 */
        @Volatile var accumulatedSeconds: Int = 0,
    )

    // ---- 公开接口 ----

    /**
     * 开始追踪一个视频会话。如果已有旧会话在跑，自动结束旧的再开新的。
     */
    @Synchronized
    fun startTracking(
        phone: String,
        level: String,
        unit: Int,
        lesson: Int,
        lessonTitle: String,
        videoId: String,
    ) {
        if (currentSession != null) {
            // The old session's end goes out with 0.0 positions, since no playback position is
            // passed in for it.
            stopTracking(0.0, 0.0)
        }
        currentSession = WatchSession(
            phone = phone,
            level = level,
            unit = unit,
            lesson = lesson,
            lessonTitle = lessonTitle,
            videoId = videoId,
        )
        /**
         * The session must be stored first, because reportEvent returns without sending while
         * currentSession is null.
         */
        reportEvent("start", 0.0, 0.0)
        startProgressTimer()
    }

    /**
     * 上报一次播放进度（"progress" 事件）。没有活跃会话时忽略。
     */
    @Synchronized
    fun updateProgress(
        currentTime: Double,
        totalDuration: Double,
    ) {
        if (currentSession == null) return
        reportEvent("progress", currentTime, totalDuration)
    }

    /**
     * 结束当前会话并上报 "end" 事件。@Synchronized 保证跨线程串行化。
     */
    @Synchronized
    fun stopTracking(
        currentTime: Double,
        totalDuration: Double,
    ) {
        if (currentSession == null) return
        stopProgressTimer()
        // end is reported before the session is cleared, for the same reason.
        reportEvent("end", currentTime, totalDuration)
        currentSession = null
    }

    // ---- 内部：进度计时器 ----

    private fun startProgressTimer() {
        stopProgressTimer()
        // Daemon timer, so it does not keep the JVM alive. It first fires after 30,000 ms, then
        // every 30,000 ms.
        progressTimer = Timer("WatchTrackerTimer", true).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    onTimerFired()
                }
            }, PROGRESS_TICK_SECONDS * 1000, PROGRESS_TICK_SECONDS * 1000)
        }
    }

    private fun stopProgressTimer() {
        progressTimer?.cancel()
        progressTimer = null
    }

    /**
     * Runs on the timer thread, outside the object's lock; once the session is cleared, it cancels
     * its own timer.
     */
    private fun onTimerFired() {
        val session = currentSession ?: run {
            stopProgressTimer()
            return
        }
        // After 95 seconds, three ticks have fired, giving 90. This value is not sent with any
        // event.
        session.accumulatedSeconds += PROGRESS_TICK_SECONDS.toInt()
    }

    // ---- 内部：POST ----

    private fun reportEvent(
        event: String,
        currentTime: Double,
        totalDuration: Double,
    ) {
        val session = currentSession ?: return
        // A session with an empty phone never reports any event.
        if (session.phone.isEmpty()) return

        // Wall-clock seconds since startTime, truncated: 95,400 ms gives 95.
        val watchDuration = ((System.currentTimeMillis() - session.startTime) / 1000).toInt()

        // The body is built before launching, so it holds the values at call time, even if
        // stopTracking clears the session while the request is in flight.
        val rawBody = mapOf(
            "phone" to session.phone,
            "level" to session.level,
            "unit" to session.unit,
            "lesson" to session.lesson,
            "lesson_title" to session.lessonTitle,
            "video_id" to session.videoId,
            "event" to event,
            "current_time" to currentTime,
            "total_duration" to totalDuration,
            "watch_duration" to watchDuration,
        )

        scope.launch {
            try {
                val signed = ApiHelper.signedParams(session.phone)
                // Map plus keeps the right-hand entry when keys repeat, so signed parameters
                // override any body field with the same name.
                val body = rawBody + signed

                val json = JSONObject(body).toString()
                val url = URL("$BASE_URL/report-watch-event")
                val conn = (url.openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    setRequestProperty("Content-Type", "application/json")
                    connectTimeout = 10_000
                    readTimeout = 15_000
                    doOutput = true
                }
                conn.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
                val code = conn.responseCode
                // Non-2xx codes are only logged. Connection and I/O exceptions fall into the catch
                // below.
                if (code in 200..299) {
                    Log.d(TAG, "✅ $event  ${session.level}_U${session.unit}_L${session.lesson}  code=$code")
                } else {
                    Log.w(TAG, "⚠️ $event HTTP $code  ${session.level}_U${session.unit}_L${session.lesson}")
                }
                conn.disconnect()
            } catch (e: Exception) {
                Log.w(TAG, "report '$event' failed: ${e.message}")
            }
        }
    }

    // ---- 常量 ----

    private const val BASE_URL = "https://course-service.example"
}

/*
 * Plays one course video full screen in landscape, with a control overlay built in code. The
 * launching screen builds the intent through the companion's intent(), and onCreate reads those
 * extras, builds the views, starts WatchTracker and then waits for the surface. The first
 * surfaceCreated posts the video id to the course service for a play auth, and the reply is handed
 * on the main thread to a new AliPlayer. Player callbacks fill in the duration, position, slider
 * and labels, and report progress to WatchTracker at most every REPORT_INTERVAL_MS. For a trial
 * lesson whose level is not activated, leaving the screen or reaching the end sets a result that
 * asks the caller to show an activation prompt.
 */
package com.alvenix.app.ui.screens.course

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.VidAuth
import com.alvenix.app.util.CourseActivationStorage
import com.alvenix.app.util.SecureStorage
import com.alvenix.app.util.WatchTracker

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * 视频播放页面 — 阿里云播放器 + 原生 UI
 */
class VideoPlayerActivity : ComponentActivity() {

    /**
     * Stays null until a play auth arrives, and is null again after onDestroy. Every use goes
     * through ?. or an early return, and a retry swaps in a new instance inside initPlayerAndPlay.
     */
    private var aliPlayer: AliPlayer? = null
    /**
     * Follows the SurfaceHolder callbacks, so a player created later can be given the surface at
     * once if it already exists.
     */
    private var surfaceReady = false
    /**
     * Assigned only when a player is built before the surface exists. surfaceCreated checks it
     * together with aliPlayer to decide whether the first fetch is still due.
     */
    private var pendingPlayAuth: String? = null
    private var videoId = ""
    private var videoTitle = ""
    private var levelKey = ""
    private var isTrial = false
    /**
     * Latches after the activation-prompt result is set, so the top-bar back button, system back
     * and completion paths set it at most once.
     */
    private var activatePromptResultSet = false

    private lateinit var rootLayout: FrameLayout
    private lateinit var surfaceView: SurfaceView
    private lateinit var loadingIndicator: ProgressBar
    private lateinit var loadingLabel: TextView
    private lateinit var errorContainer: LinearLayout
    private lateinit var errorLabel: TextView
    private lateinit var retryButton: Button
    private lateinit var topBar: FrameLayout
    private lateinit var backButton: TextView
    private lateinit var titleLabel: TextView
    private lateinit var controlBar: FrameLayout
    private lateinit var playPauseButton: ImageButton
    private lateinit var progressSlider: SeekBar
    private lateinit var currentTimeLabel: TextView
    private lateinit var totalTimeLabel: TextView

    /**
     * Means playback is wanted, not that frames are moving: onPause leaves it true. It also gates
     * auto-hiding of the controls.
     */
    private var isPlaying = false
    /**
     * True while a finger is on the slider. Position callbacks are ignored during this time so
     * they do not pull the thumb away from the finger.
     */
    private var isDragging = false
    /**
     * Set at completion so the next play tap seeks to 0 before starting.
     */
    private var hasCompleted = false
    /**
     * Wall-clock milliseconds of the last periodic report. Because it starts at 0, the first
     * position callback reports at once.
     */
    private var lastReportTime = 0L
    /**
     * Both values are in milliseconds, taken from the player. They are divided by 1000 for labels
     * and for WatchTracker seconds.
     */
    private var currentPositionMs = 0L
    private var totalDurationMs = 0L
    /**
     * Carries the wish to play across onPause/onResume. onPrepared also sets it when preparation
     * finishes while the screen is not resumed.
     */
    private var wasPlayingBeforePause = false

    private var unitNumber = 1
    private var lessonNumber = 1
    private var lessonTitle = ""

    private var controlsVisible = true
    /**
     * Runs on the main looper, because the runnable animates views. The 800 ms finish after
     * completion is posted on it too.
     */
    private val hideControlsHandler = Handler(Looper.getMainLooper())
    private val hideControlsRunnable = Runnable { hideControls() }

    companion object {
        private const val TAG = "VideoPlayer"
        private const val COURSE_SERVICE_URL = "https://course-service.example"
        private const val CONTROL_HIDE_DELAY_MS = 5000L
        /**
         * Minimum gap between periodic WatchTracker.updateProgress calls, for example 30 s of wall
         * time regardless of seeking.
         */
        private const val REPORT_INTERVAL_MS = 30_000L
        /**
         * Lives in the companion, so every instance shares it and it is not cancelled with any
         * screen. For this reason the success path checks isDestroyed before touching the player.
         */
        private val playerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        private const val EXTRA_VIDEO_ID = "extra_video_id"
        private const val EXTRA_VIDEO_TITLE = "extra_video_title"
        private const val EXTRA_LEVEL_KEY = "extra_level_key"
        private const val EXTRA_UNIT_NUMBER = "extra_unit_number"
        private const val EXTRA_LESSON_NUMBER = "extra_lesson_number"
        private const val EXTRA_LESSON_TITLE = "extra_lesson_title"
        private const val EXTRA_IS_TRIAL = "extra_is_trial"
        const val EXTRA_TRIGGER_ACTIVATE_PROMPT = "trigger_activate_prompt"

        /**
         * The EXTRA_ keys it writes are private, so callers must launch this screen through this
         * function to get matching keys.
         */
        fun intent(
            context: Context, videoId: String, videoTitle: String,
            levelKey: String, unitNumber: Int, lessonNumber: Int,
            lessonTitle: String, isTrial: Boolean
        ): Intent = Intent(context, VideoPlayerActivity::class.java).apply {
            putExtra(EXTRA_VIDEO_ID, videoId)
            putExtra(EXTRA_VIDEO_TITLE, videoTitle)
            putExtra(EXTRA_LEVEL_KEY, levelKey)
            putExtra(EXTRA_UNIT_NUMBER, unitNumber)
            putExtra(EXTRA_LESSON_NUMBER, lessonNumber)
            putExtra(EXTRA_LESSON_TITLE, lessonTitle)
            putExtra(EXTRA_IS_TRIAL, isTrial)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras fall back to defaults: an empty id, a "视频" title, unit and lesson 1, and
        // a lesson title equal to the video title.
        videoId = intent.getStringExtra(EXTRA_VIDEO_ID) ?: ""
        videoTitle = intent.getStringExtra(EXTRA_VIDEO_TITLE) ?: "视频"
        levelKey = intent.getStringExtra(EXTRA_LEVEL_KEY) ?: ""
        unitNumber = intent.getIntExtra(EXTRA_UNIT_NUMBER, 1)
        lessonNumber = intent.getIntExtra(EXTRA_LESSON_NUMBER, 1)
        lessonTitle = intent.getStringExtra(EXTRA_LESSON_TITLE) ?: videoTitle
        isTrial = intent.getBooleanExtra(EXTRA_IS_TRIAL, false)

        // Returns before setupUI, so the lateinit views are never set. onDestroy reads no views
        // and does not depend on them.
        if (videoId.isBlank()) {
            Toast.makeText(this, "视频 ID 为空", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Landscape is forced and the system bars are hidden. A swipe shows the bars only
        // transiently.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        setupUI()

        // Tracking starts only with a stored phone and a non-blank levelKey. stopTracking in
        // onDestroy is called either way.
        val phone = SecureStorage.getPhone(this) ?: ""
        if (phone.isNotEmpty() && levelKey.isNotBlank()) {
            WatchTracker.startTracking(phone, levelKey, unitNumber, lessonNumber, lessonTitle, videoId)
        } else {
            Log.w(TAG, "phone 为空，跳过 WatchTracker")
        }

        // Registered after setupUI because surfaceView is created there. Playback is started from
        // this callback, not from onCreate.
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceReady = true
                // When the surface is recreated, for example after the app returns from the
                // background, an existing player gets the new surface here.
                aliPlayer?.setSurface(holder.surface)
                // 首次拿到 surface 且尚未请求过播放凭证时开始加载
                if (pendingPlayAuth == null && aliPlayer == null) {
                    fetchPlayAuthAndPlay()
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                aliPlayer?.surfaceChanged()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceReady = false
                // Detaching the player while the surface is gone keeps it from rendering into a
                // destroyed surface.
                aliPlayer?.setSurface(null)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Records whether playback was wanted and pauses the player. isPlaying is left unchanged,
        // so the controls and button icon stay as they were.
        wasPlayingBeforePause = isPlaying
        if (wasPlayingBeforePause) {
            aliPlayer?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts only what onPause paused, or what onPrepared deferred, and then clears the flag
        // so a second resume does not start it again.
        if (wasPlayingBeforePause) {
            aliPlayer?.start()
            wasPlayingBeforePause = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Final position and duration go to WatchTracker in seconds. For example, 90 500 ms
        // becomes 90.5.
        WatchTracker.stopTracking(currentPositionMs / 1000.0, totalDurationMs / 1000.0)
        // The player is stopped and released, then cleared so late callbacks using ?. find
        // nothing.
        aliPlayer?.stop()
        aliPlayer?.release()
        aliPlayer = null
        hideControlsHandler.removeCallbacks(hideControlsRunnable)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The result is set before super, because the activity finishes as part of back handling.
        maybeSetActivatePromptResult()
        super.onBackPressed()
    }

    private fun maybeSetActivatePromptResult() {
        if (activatePromptResultSet) return
        // The activation state is read each time, so a level activated during playback produces no
        // prompt result. In that case the latch stays unset.
        if (isTrial && !CourseActivationStorage.isActivated(this, levelKey)) {
            val result = Intent().apply {
                putExtra(EXTRA_TRIGGER_ACTIVATE_PROMPT, true)
            }
            setResult(RESULT_OK, result)
            activatePromptResultSet = true
        }
    }

    // ─── UI Setup ─────────────────────────────────────────────

    private fun setupUI() {
        rootLayout = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // The root is built in code and becomes the content view before children are added.
        setContentView(rootLayout)

        surfaceView = SurfaceView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // Children of the FrameLayout draw in the order added: the surface first, then
        // loading/error, the top bar and the control bar on top.
        rootLayout.addView(surfaceView)

        buildLoadingAndError()
        buildTopBar()
        buildControlBar()

        // Taps on empty areas reach the root and toggle the overlays. Children with their own
        // click listeners consume their taps.
        rootLayout.setOnClickListener { toggleControls() }
    }

    private fun buildLoadingAndError() {
        loadingIndicator = ProgressBar(this).apply {
            isIndeterminate = true
            // The spinner sits slightly above centre and the label below it. dp() truncates, so at
            // density 2.75, dp(15) gives 41 px.
            layoutParams = FrameLayout.LayoutParams(dp(48), dp(48)).apply {
                gravity = Gravity.CENTER; topMargin = -dp(15)
            }
            indeterminateTintList = android.content.res.ColorStateList.valueOf(Color.WHITE)
        }
        rootLayout.addView(loadingIndicator)

        loadingLabel = TextView(this).apply {
            text = "正在加载视频..."; setTextColor(Color.WHITE); textSize = 14f
            gravity = Gravity.CENTER
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER; topMargin = dp(50)
            }
        }
        rootLayout.addView(loadingLabel)

        errorContainer = LinearLayout(this).apply {
            // Starts hidden. showError shows it, and showLoading(true) hides it again.
            orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER; visibility = View.GONE
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER; leftMargin = dp(40); rightMargin = dp(40)
            }
        }

        errorLabel = TextView(this).apply {
            setTextColor(Color.WHITE); textSize = 15f; gravity = Gravity.CENTER
        }
        retryButton = Button(this).apply {
            text = "重试"; setTextColor(Color.parseColor("#2BBCB3"))
            setBackgroundColor(Color.TRANSPARENT); textSize = 15f
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            // A retry repeats the whole flow: a new play auth, then a new player replacing the old
            // one.
            setOnClickListener { fetchPlayAuthAndPlay() }
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dp(16) }
        }

        errorContainer.addView(errorLabel)
        errorContainer.addView(retryButton)
        rootLayout.addView(errorContainer)
    }

    private fun buildTopBar() {
        topBar = FrameLayout(this).apply {
            setBackgroundColor(Color.parseColor("#99000000"))
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(60)
            )
        }

        backButton = TextView(this).apply {
            text = "‹ 返回"; setTextColor(Color.WHITE); textSize = 15f
            setPadding(dp(16), dp(8), dp(16), dp(8))
            // Goes through the same result check as system back before finishing.
            setOnClickListener {
                maybeSetActivatePromptResult()
                finish()
            }
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER_VERTICAL }
        }

        titleLabel = TextView(this).apply {
            text = videoTitle; setTextColor(Color.WHITE); textSize = 15f
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            // A long title is cut to one line with an ellipsis.
            maxLines = 1; ellipsize = TextUtils.TruncateAt.END
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER }
        }

        topBar.addView(backButton)
        topBar.addView(titleLabel)
        rootLayout.addView(topBar)
    }

    private fun buildControlBar() {
        controlBar = FrameLayout(this).apply {
            setBackgroundColor(Color.parseColor("#99000000"))
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(50)
            ).apply { gravity = Gravity.BOTTOM }
        }

        playPauseButton = ImageButton(this).apply {
            // The icon starts as pause because the screen plays as soon as preparation completes.
            setImageResource(android.R.drawable.ic_media_pause)
            setColorFilter(Color.WHITE); setBackgroundColor(Color.TRANSPARENT)
            setOnClickListener { togglePlayPause() }
            layoutParams = FrameLayout.LayoutParams(dp(36), dp(36)).apply {
                gravity = Gravity.CENTER_VERTICAL; leftMargin = dp(12)
            }
        }

        currentTimeLabel = TextView(this).apply {
            text = "00:00"; setTextColor(Color.WHITE); textSize = 12f
            typeface = Typeface.MONOSPACE
            layoutParams = FrameLayout.LayoutParams(
                dp(48),
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER_VERTICAL; leftMargin = dp(60) }
        }

        totalTimeLabel = TextView(this).apply {
            text = "00:00"; setTextColor(Color.WHITE); textSize = 12f
            typeface = Typeface.MONOSPACE
            layoutParams = FrameLayout.LayoutParams(
                dp(48),
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER_VERTICAL or Gravity.END; rightMargin = dp(16) }
        }

        progressSlider = SeekBar(this).apply {
            // The slider works in thousandths of the duration, independent of video length.
            max = 1000; progress = 0
            progressTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#2BBCB3"))
            progressBackgroundTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#4DFFFFFF"))
            thumbTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#2BBCB3"))
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only user moves update the time label while dragging. For example, with a
                    // duration of 240 000 ms and progress 250, seekPos is 60 000 ms and the label
                    // shows 01:00.
                    if (fromUser && totalDurationMs > 0) {
                        val seekPos = progress / 1000f * totalDurationMs
                        currentTimeLabel.text = formatTime((seekPos / 1000f).toLong())
                    }
                }
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    // Auto-hide is cancelled so the overlay cannot fade out under the finger.
                    isDragging = true; hideControlsHandler.removeCallbacks(hideControlsRunnable)
                }
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    isDragging = false
                    // Uses Long arithmetic, multiplying before dividing: 240 000 × 250 / 1000 = 60
                    // 000 ms. An accurate seek then goes to that point, and the hide timer
                    // restarts.
                    val seekPos = totalDurationMs * (seekBar?.progress ?: 0) / 1000
                    aliPlayer?.seekTo(seekPos, IPlayer.SeekMode.Accurate)
                    scheduleHideControls()
                }
            })
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER_VERTICAL; leftMargin = dp(116); rightMargin = dp(72) }
        }

        // The slider is added first, so the button and labels draw over it. Its margins of 116 dp
        // and 72 dp leave room for the play button, the 48 dp current-time label and the
        // right-hand total label.
        controlBar.addView(progressSlider)
        controlBar.addView(playPauseButton)
        controlBar.addView(currentTimeLabel)
        controlBar.addView(totalTimeLabel)
        rootLayout.addView(controlBar)
    }

    private fun fetchPlayAuthAndPlay() {
        // Runs on the caller's main thread before the IO coroutine starts, so the spinner appears
        // at once, including on retry.
        showLoading(true, "正在加载视频...")
        playerScope.launch {
            try {
                val body = JSONObject().apply { put("video_id", videoId) }
                // A POST with a JSON body holding only video_id, with 15 s connect and read
                // timeouts.
                val conn = (URL("$COURSE_SERVICE_URL/get-play-auth").openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"; setRequestProperty("Content-Type", "application/json")
                    doOutput = true; connectTimeout = 15000; readTimeout = 15000
                }
                conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
                val code = conn.responseCode
                // On a non-2xx status the error body is read instead. If there is no error stream,
                // the text is empty.
                val respText = if (code in 200..299) conn.inputStream.bufferedReader().use { it.readText() }
                    else conn.errorStream?.bufferedReader()?.use { it.readText() } ?: ""
                conn.disconnect()
                Log.d(TAG, "get-play-auth code=$code")

                // Empty or non-JSON text makes the JSONObject constructor throw. The catch below
                // then shows the network-error message.
                val json = JSONObject(respText)
                val playAuth = json.optString("play_auth")
                // optString gives "" for a missing key, so a reply without play_auth shows the
                // first 100 chars of the body. A screen left while the request ran gets no player.
                if (playAuth.isNotBlank()) {
                    withContext(Dispatchers.Main) { if (!isDestroyed) initPlayerAndPlay(playAuth) }
                } else {
                    withContext(Dispatchers.Main) { showError("获取播放凭证失败\n${respText.take(100)}") }
                }
            } catch (e: Throwable) {
                Log.e(TAG, "get-play-auth 失败", e)
                withContext(Dispatchers.Main) { showError("网络错误：${e.message ?: "未知"}") }
            }
        }
    }

    private fun initPlayerAndPlay(playAuth: String) {
        showLoading(true, "正在准备播放...")
        // The new player is created before the old one is released, and it is built from the
        // application context, not from the activity.
        val player = AliPlayerFactory.createAliPlayer(applicationContext)
        // A retry replaces the player that failed, so that one is stopped and released first.
        aliPlayer?.let { it.stop(); it.release() }
        aliPlayer = player

        // If the surface already exists it is attached now. Otherwise surfaceCreated attaches it
        // through aliPlayer?.setSurface.
        if (surfaceReady) {
            player.setSurface(surfaceView.holder.surface)
        } else {
            pendingPlayAuth = playAuth
        }

        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
        // Auto-play is off: onPrepared calls start() while the screen is in front, else onResume
        // does. isPlaying turns true only there, so the controls cannot auto-hide before playback
        // begins.
        player.setAutoPlay(false)

        player.setOnPreparedListener {
            // The duration is known only once the player is prepared. The slider and the periodic
            // reports divide by it only when it is above 0.
            totalDurationMs = player.duration
            Log.d(TAG, "onPrepared duration=${totalDurationMs}ms")
            showLoading(false)
            totalTimeLabel.text = formatTime(totalDurationMs / 1000)
            isPlaying = true
            // Playback starts only while resumed. Otherwise the start is handed to onResume
            // through wasPlayingBeforePause.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) player.start()
            else wasPlayingBeforePause = true
            scheduleHideControls()
        }

        player.setOnRenderingStartListener {
            Log.d(TAG, "onFirstRendered")
            // The loading view is hidden again on the first frame, in case it was shown after
            // preparation.
            showLoading(false)
        }

        player.setOnCompletionListener {
            Log.d(TAG, "onCompletion")
            // The end state is forced: a play icon, a full slider and visible controls.
            // WatchTracker then gets position equal to duration.
            isPlaying = false; hasCompleted = true
            playPauseButton.setImageResource(android.R.drawable.ic_media_play)
            progressSlider.progress = 1000
            showControls()
            WatchTracker.updateProgress(totalDurationMs / 1000.0, totalDurationMs / 1000.0)

            // A trial that is not activated leaves 800 ms after completion, through the same
            // result check as back.
            if (isTrial && !CourseActivationStorage.isActivated(this@VideoPlayerActivity, levelKey)) {
                hideControlsHandler.postDelayed({
                    maybeSetActivatePromptResult()
                    finish()
                }, 800)
            }
        }

        player.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            // Player buffering toggles only the spinner, not the text label.
            override fun onLoadingBegin() { loadingIndicator.visibility = View.VISIBLE }
            override fun onLoadingProgress(percent: Int, kbps: Float) {}
            override fun onLoadingEnd() { loadingIndicator.visibility = View.GONE }
        })

        player.setOnInfoListener(IPlayer.OnInfoListener { info: InfoBean ->
            if (info.code == InfoCode.CurrentPosition && !isDragging) {
                currentPositionMs = info.extraValue
                currentTimeLabel.text = formatTime(currentPositionMs / 1000)
                if (totalDurationMs > 0) {
                    progressSlider.progress = (currentPositionMs * 1000 / totalDurationMs).toInt()
                }
                val now = System.currentTimeMillis()
                // Reports at most once per interval of wall time. All other position callbacks
                // only update the UI.
                if (now - lastReportTime >= REPORT_INTERVAL_MS) {
                    lastReportTime = now
                    WatchTracker.updateProgress(currentPositionMs / 1000.0, totalDurationMs / 1000.0)
                }
            }
        })

        // Each player error shows the message and code with the retry button. The failed player
        // stays in aliPlayer until a retry replaces it.
        player.setOnErrorListener(IPlayer.OnErrorListener { error: ErrorInfo ->
            Log.e(TAG, "onError code=${error.code} msg=${error.msg}")
            showError("播放出错：${error.msg ?: "未知错误"}\n错误码：${error.code}")
        })

        // The player receives the video id and play auth as a VidAuth source with a fixed region.
        val vidAuth = VidAuth().apply {
            vid = videoId; setPlayAuth(playAuth); region = "cn-shanghai"
        }
        player.setDataSource(vidAuth)
        // Preparation runs asynchronously. onPrepared or onError ends it.
        player.prepare()
    }

    /**
     * When shown, any error view is hidden. When hidden, the error view is left as it is, which
     * lets showError call this first.
     */
    private fun showLoading(show: Boolean, message: String = "正在加载视频...") {
        if (show) {
            loadingIndicator.visibility = View.VISIBLE
            loadingLabel.text = message
            loadingLabel.visibility = View.VISIBLE
            errorContainer.visibility = View.GONE
        } else {
            loadingIndicator.visibility = View.GONE
            loadingLabel.visibility = View.GONE
        }
    }

    /**
     * The spinner is hidden before the error and retry button are shown.
     */
    private fun showError(message: String) {
        showLoading(false)
        errorLabel.text = message
        errorContainer.visibility = View.VISIBLE
    }

    /**
     * If the controls are visible but nothing is playing, hideControls returns early, so the tap
     * has no effect.
     */
    private fun toggleControls() { if (controlsVisible) hideControls() else showControls() }
    private fun showControls() {
        controlsVisible = true
        // Only alpha is animated. The bars keep their layout and still receive touches while faded
        // out.
        topBar.animate().alpha(1f).setDuration(300).start()
        controlBar.animate().alpha(1f).setDuration(300).start()
        // The controls stay visible while paused or loading. Once playback is active, they fade
        // after CONTROL_HIDE_DELAY_MS.
        if (isPlaying) scheduleHideControls()
    }
    private fun hideControls() {
        // The overlay is never hidden while paused, loading or after completion.
        if (!isPlaying) return
        controlsVisible = false
        topBar.animate().alpha(0f).setDuration(300).start()
        controlBar.animate().alpha(0f).setDuration(300).start()
    }
    private fun scheduleHideControls() {
        // Removing first means only the most recent request counts. Each interaction pushes the
        // hide back by the full 5 s.
        hideControlsHandler.removeCallbacks(hideControlsRunnable)
        hideControlsHandler.postDelayed(hideControlsRunnable, CONTROL_HIDE_DELAY_MS)
    }

    private fun togglePlayPause() {
        // Does nothing until a player exists.
        val player = aliPlayer ?: return
        if (isPlaying) {
            player.pause()
            playPauseButton.setImageResource(android.R.drawable.ic_media_play)
            isPlaying = false
            hideControlsHandler.removeCallbacks(hideControlsRunnable)
        } else {
            // After completion, play restarts from the start instead of the end.
            if (hasCompleted) { player.seekTo(0, IPlayer.SeekMode.Accurate); hasCompleted = false }
            player.start()
            playPauseButton.setImageResource(android.R.drawable.ic_media_pause)
            isPlaying = true
            scheduleHideControls()
        }
    }

    /**
     * Minutes do not roll into hours. For example, 125 s gives 02:05 and 3725 s gives 62:05.
     */
    private fun formatTime(seconds: Long): String {
        val mins = seconds / 60; val secs = seconds % 60
        return String.format("%02d:%02d", mins, secs)
    }

    // ─── 工具 ─────────────────────────────────────────────────
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}

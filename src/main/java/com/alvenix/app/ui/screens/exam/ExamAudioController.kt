/*
 * Plays one exam listening file from the app's assets through a single MediaPlayer, reporting each
 * state change and any user-facing error text through the two callbacks. load frees any earlier
 * player, opens the asset, prepares asynchronously and starts playback as soon as preparation
 * finishes. currentState mirrors the last reported state, so togglePlayPause can tell a paused
 * player from one that is still loading or has ended. release should be called when playback is no
 * longer needed.
 */
package com.alvenix.app.ui.screens.exam

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * Manages exam listening audio playback via Android MediaPlayer.
 */
class ExamAudioController(
    private val context: Context,
    private val onStateChange: (State) -> Unit,
    private val onErrorMessage: (String?) -> Unit,
) {
    enum class State { IDLE, LOADING, PLAYING, PAUSED, ENDED, ERROR }

    private var player: MediaPlayer? = null
    private var currentState = State.IDLE

    fun load(assetPath: String) {
        // Freeing the earlier player first lets load be called again; IDLE is reported only if a
        // player existed, and then just before LOADING.
        release()
        updateState(State.LOADING)
        onErrorMessage(null)

        android.util.Log.i("ExamAudio", "🎧 Loading audio: $assetPath")

        val afd = try {
            context.assets.openFd(assetPath)
        } catch (e: java.io.IOException) {
            android.util.Log.e("ExamAudio", "❌ openFd failed for $assetPath", e)
            onErrorMessage("音频未找到: $assetPath")
            updateState(State.ERROR)
            return
        }

        val mp = MediaPlayer()
        try {
            mp.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            mp.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            // The descriptor can be closed once setDataSource returns, because MediaPlayer no
            // longer reads it.
            afd.close()

            mp.setOnPreparedListener { player ->
                android.util.Log.i("ExamAudio", "✅ Audio prepared (duration=${player.duration}ms), starting playback")
                player.start()
                updateState(State.PLAYING)
            }

            mp.setOnCompletionListener {
                android.util.Log.i("ExamAudio", "⏹ Playback completed")
                updateState(State.ENDED)
            }

            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener and ENDED never overwrites ERROR.
            mp.setOnErrorListener { _, what, extra ->
                val msg = "MediaPlayer error: what=$what, extra=$extra"
                android.util.Log.e("ExamAudio", "❌ $msg")
                onErrorMessage("播放失败 (错误码 $what/$extra)")
                updateState(State.ERROR)
                true
            }

            mp.prepareAsync()
            // The field is set only once setup succeeds; after a failure it stays null, so
            // togglePlayPause and release do nothing.
            player = mp
        } catch (e: Exception) {
            android.util.Log.e("ExamAudio", "❌ Setup failed: ${e.javaClass.simpleName}: ${e.message}", e)
            try { mp.release() } catch (_: Exception) {}
            try { afd.close() } catch (_: Exception) {}
            onErrorMessage("音频加载失败: ${e.message}")
            updateState(State.ERROR)
        }
    }

    fun togglePlayPause() {
        val mp = player ?: return
        try {
            if (mp.isPlaying) {
                mp.pause()
                updateState(State.PAUSED)
            } else if (currentState == State.PAUSED) {
                mp.start()
                updateState(State.PLAYING)
            }
        } catch (e: IllegalStateException) {
            android.util.Log.w("ExamAudio", "togglePlayPause in bad state", e)
        }
    }

    fun release() {
        val mp = player ?: return
        try {
            if (mp.isPlaying) mp.stop()
        } catch (_: Exception) {}
        try { mp.release() } catch (_: Exception) {}
        player = null
        updateState(State.IDLE)
    }

    private fun updateState(newState: State) {
        currentState = newState
        onStateChange(newState)
    }
}

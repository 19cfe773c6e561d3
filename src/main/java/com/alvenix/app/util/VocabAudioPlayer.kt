/*
 * Plays one word-audio URL at a time through a single shared MediaPlayer held in player. play
 * first releases any earlier instance, then builds a new one and prepares it asynchronously, so
 * playback only starts in the prepared callback. A failure during setup or during playback
 * releases that instance and clears the field.
 */
package com.alvenix.app.util

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log

/**
 * 词汇单词音频播放器 —— 直接播放给定的单词音频 URL。
 *
 * 单例：同一时刻只保留一个播放器实例。
 */
object VocabAudioPlayer {
    private var player: MediaPlayer? = null

    /** 播放一段单词音频；空 url 静默忽略。自动停掉上一次的播放。 */
    fun play(url: String) {
        if (url.isBlank()) return
        stop()
        try {
            // Held in player from the start, so the catch below releases it if setup throws.
            MediaPlayer().also { player = it }.apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                )
                setDataSource(url)
                setOnPreparedListener { it.start() }
                // Clears player only if it still points at this instance, so a late error from an
                // older player cannot drop a newer one. Returning true marks the error as handled.
                setOnErrorListener { mp, _, _ ->
                    // 播放出错时收尾，别泄漏 MediaPlayer
                    try {
                        mp.release()
                    } catch (e: Exception) {
                        // 忽略释放异常
                    }
                    if (player === mp) player = null
                    true
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            Log.e("VocabAudio", "播放失败: ${e.message}")
            try {
                player?.release()
            } catch (re: Exception) {
                // 忽略释放异常
            }
            player = null
        }
    }

    /** 停掉当前播放并释放资源。 */
    fun stop() {
        try {
            player?.also { mp ->
                if (mp.isPlaying) mp.stop()
                mp.release()
            }
        } catch (e: Exception) {
            // 忽略释放异常
        } finally {
            // Runs even when stop() or release() throws, so the next play always starts from an
            // empty field.
            player = null
        }
    }
}

/*
 * Records mono AAC microphone audio into cache files and plays it back. Callers create a file,
 * start a recorder on it, stop and release that recorder, check the file size, then open a player
 * on the file. Every method stands alone and keeps no state between calls, so the caller owns each
 * MediaRecorder and MediaPlayer it gets back and must release it.
 */
package com.alvenix.app.util

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import java.io.File
import java.io.IOException

/**
 * 录音辅助类
 *
 * 录音格式：
 *   - 容器：MPEG-4（.m4a）
 *   - 编码：AAC
 *   - 采样率：44100 Hz
 *   - 位率：96000
 *   - 声道：1（单声道）
 *
 * 使用流程：
 *  1. [newAudioFile] 创建输出 .m4a 文件
 *  2. [startRecorder] 启动 MediaRecorder，返回 recorder 实例
 *  3. [safeStopAndRelease] 停止并释放
 *  4. [isRecordingValid] 校验文件大小
 *  5. [createPlayer] 创建 MediaPlayer 用于回听
 */
object AudioRecordingHelper {

    private const val TAG = "AudioRec"

    /** 单次最长录音时长（秒） */
    const val MAX_RECORDING_SECONDS = 120

    private const val SAMPLE_RATE = 44100
    /**
     * At 96000 bits per second, a 120 second recording holds about 1.44 MB of encoded audio.
     */
    private const val BIT_RATE = 96_000

    /**
     * 在缓存目录创建录音输出文件（.m4a）
     */
    fun newAudioFile(context: Context, questionIndex: Int): File {
        // The timestamp is in seconds, so two files for the same question created within one
        // second get the same name and path.
        val ts = System.currentTimeMillis() / 1000
        return File(context.cacheDir, "sp_practice_q${questionIndex}_${ts}.m4a")
    }

    /**
     * 配置并启动 MediaRecorder（API 31+ 使用 Context 构造函数）
     *
     * prepare/start 失败时先 release 再把异常抛给调用方
     */
    @Throws(IOException::class)
    fun startRecorder(context: Context, outputFile: File): MediaRecorder {
        // Build.VERSION_CODES.S is API 31. Below it, only the no-argument constructor exists.
        val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }
        return try {
            // MediaRecorder enforces this order: the source before the format, the format before
            // the encoder and its settings, and the output file before prepare. A setter called
            // out of order throws IllegalStateException.
            recorder.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioSamplingRate(SAMPLE_RATE)
                setAudioEncodingBitRate(BIT_RATE)
                setAudioChannels(1)
                setOutputFile(outputFile.absolutePath)
                prepare()
                start()
            }
            Log.d(TAG, "Recording started → ${outputFile.name}")
            recorder
        } catch (e: IOException) {
            Log.e(TAG, "Recorder setup failed", e)
            // Release failures are swallowed so the original setup exception is the one rethrown,
            // and the native recorder is not left holding the microphone.
            try { recorder.release() } catch (_: Exception) {}
            throw e
        } catch (e: RuntimeException) {
            // Illegal state, a busy microphone or a refused permission.
            Log.e(TAG, "Recorder illegal state or start failed", e)
            try { recorder.release() } catch (_: Exception) {}
            throw e
        }
    }

    /**
     * 安全停止 + 释放录音器（stop/release 的异常只记录日志，不向外抛）
     */
    fun safeStopAndRelease(recorder: MediaRecorder?) {
        // A null recorder is accepted, for callers whose start attempt failed and left nothing to
        // stop.
        if (recorder == null) return
        try {
            // stop and release sit in separate try blocks, so release still runs when stop throws.
            recorder.stop()
        } catch (e: RuntimeException) {
            Log.w(TAG, "stop() failed (likely recording too short)", e)
        }
        try {
            recorder.release()
        } catch (e: Exception) {
            Log.w(TAG, "release() failed", e)
        }
    }

    /**
     * 校验录音文件是否有效（存在且大于 1000 字节）
     */
    fun isRecordingValid(file: File?): Boolean {
        // A file of exactly 1000 bytes counts as invalid. Only sizes from 1001 bytes up pass.
        return file != null && file.exists() && file.length() > 1000
    }

    /**
     * 创建 MediaPlayer 用于回听
     *
     * 播放完毕或出错时都会触发 onCompletion 回调。
     */
    fun createPlayer(file: File, onCompletion: () -> Unit): MediaPlayer {
        return MediaPlayer().apply {
            try {
                setDataSource(file.absolutePath)
                setOnCompletionListener { onCompletion() }
                setOnErrorListener { _, what, extra ->
                    Log.e(TAG, "MediaPlayer error: what=$what extra=$extra")
                    // Returning true marks the error as handled, so MediaPlayer does not also fire
                    // the completion listener. onCompletion therefore runs once per error.
                    onCompletion()
                    true
                }
                // Synchronous prepare; its exceptions reach the caller, after the player is released.
                prepare()
            } catch (e: Exception) {
                // release runs before the rethrow, so a failed setup never hands the caller a live
                // player.
                release()
                throw e
            }
        }
    }
}

package com.raldeto.grade_voice

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.alvenix.app.ui.screens.library.ChannelReply
import io.flutter.embedding.engine.FlutterEngine
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Example (README, "Example"): the Flutter host's part for GradeVoicePlugin. It attaches the plug-in to an
 * engine, as a Flutter app's plug-in registration does, then calls it over "iTech/grade_voice" as the Dart
 * side would and prints each reply. Run: bash tools/test.sh -Dtest=GradeVoiceHostExample
 */
@RunWith(RobolectricTestRunner::class)
class GradeVoiceHostExample {
    @Test
    fun run() {
        val engine = FlutterEngine(ApplicationProvider.getApplicationContext<Context>())
        engine.plugins.add(GradeVoicePlugin())
        fun call(method: String, args: Map<String, String>? = null, waitForReply: Boolean = true) {
            val reply = ChannelReply(engine, "iTech/grade_voice", method, args)
            if (waitForReply) reply.await()
            println("$method -> " + if (reply.notImplemented) "not implemented" else if (reply.answered) reply.value else "(no reply yet)")
        }
        call("initEngine")
        // The score of a recording answers the call that ends it, stopRecord.
        call("startRecord", mapOf("refText" to "The cat sat on the mat", "filename" to "s1.mp3", "pathname" to "voice"), false)
        call("stopRecord")
        call("startSTT", mapOf("filename" to "s2.mp3", "pathname" to "voice", "coreType" to "asr_rec"), false)
        call("stopRecord")
    }
}

/*
 * Checks GradeVoicePlugin through a FlutterEngine that the library screen creates and caches.
 * startLibrary must have run, so the engine exists under "flutter_engine". Each call goes over the
 * "iTech/grade_voice" channel via ChannelReply, which records whether a reply came and its value
 * or not-implemented status. A recording's score answers stopRecord, not startRecord.
 */
package com.raldeto.grade_voice

import com.alvenix.app.ui.screens.library.ChannelReply
import com.alvenix.app.ui.screens.library.LibrarySdkActivity
import com.alvenix.app.ui.screens.library.ReadingActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GradeVoicePluginTest {
    private lateinit var activity: ReadingActivity
    private lateinit var engine: FlutterEngine

    @Before
    fun startLibrary() {
        // setup() takes the activity through its whole start-up lifecycle before the library is
        // started from it.
        activity = Robolectric.buildActivity(ReadingActivity::class.java).setup().get()
        LibrarySdkActivity.startLibrary(activity)
        // The !! fails the test if startLibrary did not cache an engine under this name.
        engine = FlutterEngineCache.getInstance().get("flutter_engine")!!
    }

    private fun call(method: String, args: Map<String, String>? = null) = ChannelReply(engine, "iTech/grade_voice", method, args)

    @Test
    fun aRecordingIsScoredAgainInTheCloudAndAnswersWithItsFile() {
        assertEquals("初始化引擎成功", call("initEngine").value)
        val start = call("startRecord", mapOf("refText" to "I like reading", "filename" to "a.mp3", "pathname" to "voice"))
        // startRecord gives no reply of its own.
        assertFalse(start.answered)

        // The offline pass finds the words out of vocabulary, so the reply is the cloud's score of the same file.
        val score = JSONObject(call("stopRecord").await().value as String)
        // The file path is built from the app's external files directory for "pathname" plus
        // "filename".
        assertEquals(activity.getExternalFilesDir("voice")!!.path + "/a.mp3", score.getString("file"))
        assertFalse(score.getJSONObject("result").has("oov"))
    }

    @Test
    fun anUnknownMethodIsNotImplementedAndAMissingArgumentIsAPluginError() {
        assertTrue(call("pauseRecord").notImplemented)
        // startSTT without "coreType" answers with PLUGIN_ERROR rather than not-implemented.
        assertEquals("PLUGIN_ERROR", call("startSTT", mapOf("filename" to "b.mp3", "pathname" to "voice")).value)
    }
}

/*
 * Tests the reading screen and the Flutter library activity it opens. It covers the intro, the
 * back button, and the engine cached under "flutter_engine" with the method channels it answers.
 * ChannelReply acts as the Dart caller, so the test sees what the native handlers return for the
 * login name, config, route parameters and voice-engine init. The cached engine must be replaced
 * on each start, kept across recreation, and removed on destroy. It must also never be cached when
 * the start fails.
 */
package com.alvenix.app.ui.screens.library

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.alvenix.app.util.SecureStorage
import io.flutter.embedding.engine.FlutterEngineCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReadingActivityTest {
    @get:Rule val rule = createAndroidComposeRule<ReadingActivity>()

    private val channel = "librarySdk/native_communication"

    @Test
    fun introShowsAndBackClosesIt() {
        rule.onNodeWithText("阅读专项训练").assertExists()
        rule.onNodeWithContentDescription("返回").performClick()
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun theEntryStartsTheLibraryOnACachedEngineThatAnswersTheDartSide() {
        // The login is saved before entering, so the channel answers with this phone.
        SecureStorage.saveLoginData(rule.activity, "13900002001", "token", "account")
        rule.onNodeWithText("进入阅读馆").performClick()

        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(LibrarySdkActivity::class.java.name, started.component?.className)
        val engine = FlutterEngineCache.getInstance().get("flutter_engine")!!
        // Robolectric only records the started intent, so the library activity is built from it
        // before the channel replies are checked.
        Robolectric.buildActivity(LibrarySdkActivity::class.java, started).setup()

        assertEquals("13900002001", ChannelReply(engine, channel, "sdkLoginUserName").value)
        assertEquals("13900002001", (ChannelReply(engine, channel, "getSdkConfig").value as Map<*, *>)["userName"])
        assertEquals(
            mapOf("bookId" to "", "readingType" to "", "learnPracticingType" to ""),
            ChannelReply(engine, channel, "getBookRouteParam").value
        )
        // No native handler answers openBook, so the reply is notImplemented.
        assertTrue(ChannelReply(engine, channel, "openBook").notImplemented)

        // Each start builds a new engine that answers with this start's route values.
        LibrarySdkActivity.startLibrary(rule.activity, "book-7", "graded", "quiz")
        val next = FlutterEngineCache.getInstance().get("flutter_engine")!!
        assertNotSame(engine, next)
        assertEquals(
            mapOf("bookId" to "book-7", "readingType" to "graded", "learnPracticingType" to "quiz"),
            ChannelReply(next, channel, "getBookRouteParam").value
        )
    }

    @Test
    fun theLibraryKeepsItsEngineWhenRecreatedAndDestroysItWhenClosed() {
        LibrarySdkActivity.startLibrary(rule.activity)
        val started = shadowOf(rule.activity).nextStartedActivity
        val engine = FlutterEngineCache.getInstance().get("flutter_engine")!!
        val library = Robolectric.buildActivity(LibrarySdkActivity::class.java, started).setup()
        // Recreating the activity must leave the same engine in the cache.
        library.recreate()
        assertSame(engine, FlutterEngineCache.getInstance().get("flutter_engine"))
        assertEquals("初始化引擎成功", ChannelReply(engine, "iTech/grade_voice", "initEngine").value)

        // After destroy, the engine is gone from the cache and its channel no longer answers.
        library.pause().stop().destroy()
        assertNull(FlutterEngineCache.getInstance().get("flutter_engine"))
        assertTrue(ChannelReply(engine, "iTech/grade_voice", "initEngine").notImplemented)
        // Restored after process death, with no engine cached, it starts on one of its own.
        Robolectric.buildActivity(LibrarySdkActivity::class.java, started).setup().destroy()
    }

    @Test
    fun anEngineThatCannotStartShowsTheToastAndCachesNothing() {
        // Flutter engines start only on the main thread.
        val activity = rule.activity
        // Looper.prepare lets this non-main thread make the failure toast.
        val thread = Thread { Looper.prepare(); LibrarySdkActivity.startLibrary(activity) }
        thread.start()
        thread.join()

        assertEquals("阅读馆启动失败，请重试", ShadowToast.getTextOfLatestToast())
        assertNull(FlutterEngineCache.getInstance().get("flutter_engine"))
        // A failed start launches no activity.
        assertNull(shadowOf(rule.activity).nextStartedActivity)
    }
}

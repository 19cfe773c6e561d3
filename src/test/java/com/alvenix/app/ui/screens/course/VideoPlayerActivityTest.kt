package com.alvenix.app.ui.screens.course

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {

    private fun watchLog(event: String) = ShadowLog.getLogsForTag("WatchTracker").any { it.msg.startsWith("✅ $event  PU5_U2_L3") }

    @Test
    fun trialReportsStartAndEndAndBackAsksTheCallerToPromptActivation() {
        val context = seedLogin("13900003020")
        val intent = VideoPlayerActivity.intent(context, "vid-pu5-2-3", "Power Up 5", "PU5", 2, 3, "Lesson 3", isTrial = true)
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        waitFor { watchLog("start") }
        @Suppress("DEPRECATION") controller.get().onBackPressed()
        val activity = controller.get()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra(VideoPlayerActivity.EXTRA_TRIGGER_ACTIVATE_PROMPT, false))
        controller.destroy()
        waitFor { watchLog("end") }
    }

    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < until)
            Thread.sleep(50)
        }
    }
}

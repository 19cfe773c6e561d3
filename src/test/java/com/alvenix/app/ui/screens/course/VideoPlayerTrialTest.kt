package com.alvenix.app.ui.screens.course

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTrialTest {

    @Test
    fun trialReportsStartAndEndAndBackAsksTheCallerToPromptActivation() {
        val context = seedLogin("13900003020")
        val intent = VideoPlayerActivity.intent(context, "vid-pu5-2-3", "Power Up 5", "PU5", 2, 3, "Lesson 3", isTrial = true)
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        awaitServerLog("WATCH 13900003020 PU5 U2 L3 start")
        @Suppress("DEPRECATION") controller.get().onBackPressed()
        val activity = controller.get()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra(VideoPlayerActivity.EXTRA_TRIGGER_ACTIVATE_PROMPT, false))
        controller.destroy()
        awaitServerLog("WATCH 13900003020 PU5 U2 L3 end")
    }

}

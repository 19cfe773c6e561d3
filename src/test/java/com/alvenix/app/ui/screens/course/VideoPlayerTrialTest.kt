/*
 * Checks what backing out of a trial video tells its caller. While the course level is locked, the
 * player finishes with RESULT_OK and sets the activate-prompt extra. Once the level is activated,
 * it finishes with RESULT_CANCELED and sets no prompt.
 */
package com.alvenix.app.ui.screens.course

import android.app.Activity
import com.alvenix.app.util.CourseActivationStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTrialTest {

    /**
     * Opens a trial of lesson 1-1, presses back, and reads the finish result from the shadow
     * activity. The prompt flag is written to prompted as a side effect, so the caller must read
     * it right after each call.
     */
    private fun backFromTrial(activated: Boolean): Int {
        val context = seedLogin("13900003020")
        // Activation is stored before launch, so it is already in place whenever the player checks
        // it.
        if (activated) CourseActivationStorage.activate(context, "PU5")
        val intent = VideoPlayerActivity.intent(context, "vid-pu5-1-1", "Power Up 5", "PU5", 1, 1, "Lesson 1", isTrial = true)
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        @Suppress("DEPRECATION") controller.get().onBackPressed()
        val result = shadowOf(controller.get())
        // A missing result intent or a missing extra both count as no prompt.
        prompted = result.resultIntent?.getBooleanExtra(VideoPlayerActivity.EXTRA_TRIGGER_ACTIVATE_PROMPT, false) == true
        controller.destroy()
        return result.resultCode
    }

    /**
     * Each call to backFromTrial overwrites this field, and the test checks it after every call.
     */
    private var prompted = false

    @Test
    fun backFromATrialAsksTheCallerToPromptActivationOnlyWhileTheLevelIsLocked() {
        assertEquals(Activity.RESULT_OK, backFromTrial(activated = false))
        assertTrue(prompted)
        assertEquals(Activity.RESULT_CANCELED, backFromTrial(activated = true))
        assertFalse(prompted)
    }
}

/*
 * Starts VideoPlayerActivity for one PU4 lesson and follows it from the backend's play-auth
 * request to the player's error view. It checks that a retry replaces the player and releases the
 * old one. It also checks that the watch session's start and end reach the server log. Loading is
 * begun by firing the surface callbacks by hand. The main looper is idled in a polling loop,
 * because results are posted to it while the test waits.
 */
package com.alvenix.app.ui.screens.course

import android.content.Context
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.aliyun.player.AliPlayer
import com.alvenix.app.util.SecureStorage
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {

    /**
     * Idles the main looper and checks up to 300 times, sleeping 20 ms between tries, so it gives
     * up after about six seconds; it returns false instead of failing.
     */
    private fun waitFor(check: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return true
            Thread.sleep(20)
        }
        return false
    }

    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    /** Opens the player on PU4 unit 1 lesson 2 and hands it its surface, which starts the play-auth request. */
    private fun open(): Pair<ActivityController<VideoPlayerActivity>, LinearLayout> {
        SecureStorage.saveLoginData(ctx, "13900002002", "token", "account")
        val intent = VideoPlayerActivity.intent(
            ctx, "60bba854316871f180205017e1e90102", "Meet Lena", "PU4", 1, 2, "Meet Lena", false
        )
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        // The layout is found by position: the surface view is the first child, and the error view
        // is the first LinearLayout child.
        val root = controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val holder = shadowOf(root.getChildAt(0) as SurfaceView).fakeSurfaceHolder
        // The fake surface is never created on its own, so its callbacks are called here to start
        // the play-auth request.
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        return controller to root.children.filterIsInstance<LinearLayout>().first()
    }

    @Test
    fun thePlayAuthComesFromTheBackendAndTheLicenceRefusalEndsInTheErrorView() {
        val (controller, errorView) = open()
        assertTrue(waitFor { errorView.visibility == View.VISIBLE })
        val message = (errorView.getChildAt(0) as TextView).text.toString()
        // The message is passed as the failure text, so a failing run shows what the view said.
        assertTrue(message, message.startsWith("播放出错：license") && message.endsWith("错误码：1000"))

        // A retry replaces the failed player and releases it.
        val playerField = VideoPlayerActivity::class.java.getDeclaredField("aliPlayer").apply { isAccessible = true }
        val failed = playerField.get(controller.get())
        (errorView.getChildAt(1) as Button).performClick()
        assertTrue(waitFor { playerField.get(controller.get()) !== failed && errorView.visibility == View.VISIBLE })
        assertTrue(AliPlayer::class.java.getDeclaredField("released").apply { isAccessible = true }.getBoolean(failed))

        // The lesson's watch session still reports its start and, when the player closes, its end.
        controller.pause().stop().destroy()
        val log = File("target/backend/server.log")
        assertTrue(waitFor { log.readText().contains("WATCH 13900002002 PU4 U1 L2 end") })
        assertTrue(log.readText().contains("WATCH 13900002002 PU4 U1 L2 start"))
    }

    @Test
    fun aScreenLeftWhileThePlayAuthIsFetchedMakesNoPlayer() {
        // The main looper has not run the request's answer yet when the screen goes.
        val (controller, errorView) = open()
        controller.pause().stop().destroy()
        // waitFor returning false means the error view never became visible after the screen was
        // destroyed.
        assertFalse(waitFor { errorView.visibility == View.VISIBLE })
    }
}

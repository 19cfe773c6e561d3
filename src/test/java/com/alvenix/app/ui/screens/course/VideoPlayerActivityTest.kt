package com.alvenix.app.ui.screens.course

import android.content.Context
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.alvenix.app.util.SecureStorage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {

    private fun waitFor(check: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return true
            Thread.sleep(20)
        }
        return false
    }

    @Test
    fun thePlayAuthComesFromTheBackendAndTheLicenceRefusalEndsInTheErrorView() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        SecureStorage.saveLoginData(ctx, "13900002002", "token", "account")
        val intent = VideoPlayerActivity.intent(
            ctx, "60bba854316871f180205017e1e90102", "Meet Lena", "PU4", 1, 2, "Meet Lena", false
        )
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        val root = controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val holder = shadowOf(root.getChildAt(0) as SurfaceView).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }

        val errorView = root.children.filterIsInstance<LinearLayout>().first()
        assertTrue(waitFor { errorView.visibility == View.VISIBLE })
        val message = (errorView.getChildAt(0) as TextView).text.toString()
        assertTrue(message, message.startsWith("播放出错：license") && message.endsWith("错误码：1000"))

        // The lesson's watch session still reports its start and, when the player closes, its end.
        controller.pause().stop().destroy()
        val log = File("target/backend/server.log")
        assertTrue(waitFor { log.readText().contains("WATCH 13900002002 PU4 U1 L2 end") })
        assertTrue(log.readText().contains("WATCH 13900002002 PU4 U1 L2 start"))
    }
}

package com.alvenix.app

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Not a test: the runner of the start command (tools/start.sh). It launches the launcher activity
 * MainActivity under Robolectric, follows the activity it hands over to (LoginActivity when nobody
 * is logged in), and prints the texts of the first screen, also to target/start-screen.txt.
 */
@RunWith(RobolectricTestRunner::class)
class StartRunner {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        var activity: Activity = main.get()
        val next = shadowOf(activity).nextStartedActivity
        if (activity.isFinishing && next != null) {
            main.pause().stop().destroy()
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
        compose.waitForIdle()
        val lines = mutableListOf("[${activity.javaClass.simpleName}]")
        fun walk(node: SemanticsNode) {
            val c = node.config
            (c.getOrNull(SemanticsProperties.EditableText)?.let { "[输入框] $it" }
                ?: c.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
                ?: c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "))?.let { lines += it }
            node.children.forEach(::walk)
        }
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
        File("target/start-screen.txt").writeText(lines.joinToString("\n", postfix = "\n"))
        println(lines.joinToString("\n"))
    }
}

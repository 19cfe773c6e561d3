package com.alvenix.app.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.alvenix.app.ui.screens.course.VideoPlayerActivity
import com.alvenix.app.ui.screens.course.awaitServerLog
import com.alvenix.app.ui.screens.course.seedLogin
import com.alvenix.app.ui.screens.course.serverLogMark
import com.alvenix.app.ui.screens.course.whileUnreachable
import com.alvenix.app.util.NetworkHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class CourseScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun host(phone: String): ComponentActivity {
        seedLogin(phone)
        return Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply { setContent { CourseScreen() } }
    }

    @Test
    fun listShowsTheThreeCoursesAndTheServerSyncMarksTheActivatedLevel() {
        runBlocking { assertFalse(NetworkHelper.activateCode("13900003001", "PU5-04").optBoolean("error", true)) }
        host("13900003001")
        for (n in 4..6) compose.onNodeWithContentDescription("Power Up $n").assertExists()
        compose.waitUntilExactlyOneExists(hasText("已开通"), 30_000)
        compose.onNodeWithText("KET强化级别 · 106节课").assertExists()
    }

    @Test
    fun teacherCardFetchesItsCoverAndOpensThePlayer() {
        val activity = host("13900003002")
        compose.waitUntilExactlyOneExists(hasContentDescription("Lena 老师 封面"), 30_000)
        compose.onNodeWithContentDescription("Lena 老师 封面").performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, started.component?.className)
        assertEquals("60bba854316871f180205017e1e90102", started.getStringExtra("extra_video_id"))
    }

    private fun openQrDialog(): Int {
        val mark = serverLogMark()
        compose.onNodeWithText("每个级别设有一节免费试听课，所有已开通课程的会员请联系小助理获取激活码 >").performScrollTo().performClick()
        compose.waitUntilExactlyOneExists(hasContentDescription("WeChat QR Code"), 30_000)
        return mark
    }

    @Test
    fun hintOpensTheQrDialogWithTheBackendsUrl() {
        host("13900003003")
        awaitServerLog("GET learning-api.example/admin/get-qr-url -> 200", openQrDialog())
    }

    @Test
    fun qrDialogFallsBackToTheDefaultImageWhenTheBackendHasNone() {
        host("13900003004")
        whileUnreachable("learning-api.example") { openQrDialog() }
    }
}

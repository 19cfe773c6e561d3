package com.alvenix.app.ui.screens.practice

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.data.model.WritingPracticeTopicData
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WritingPracticeActivityTest {

    @get:Rule
    val rule = createAndroidComposeRule<WritingPracticeActivity>()

    @Test
    fun eachLevelListsItsTopicsGroupedByTaskType() {
        for (level in ExamLevel.entries) {
            rule.onNodeWithText(level.raw).performClick()
            rule.onNodeWithText("${level.raw} 写作话题").assertIsDisplayed()
            for ((label, items) in WritingPracticeTopicData.groupedTopics(level)) {
                // Each group: its header, then its topics from first to last.
                for (text in listOf(label, items.first().title, items.last().title)) {
                    rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
                    rule.onNodeWithText(text).assertIsDisplayed()
                }
            }
            rule.onNodeWithContentDescription("返回").performClick()
        }
        rule.onNodeWithText("写作专项训练").assertIsDisplayed()
    }
}

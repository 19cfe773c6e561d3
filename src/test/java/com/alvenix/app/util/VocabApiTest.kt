package com.alvenix.app.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.alvenix.app.data.model.ExamLevel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** VocabApi and PracticeQuotaHelper, with rights granted by activation codes. */
@RunWith(RobolectricTestRunner::class)
class VocabApiTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun vocabLevelUnlocksByCodeAndStudyMovesWordsThroughUnits() = runBlocking {
        val phone = "13900001011"
        SecureStorage.saveLoginData(context, phone, "t", "a")
        assertFalse(VocabApi.getLevels(context).first { it.level == "1" }.unlocked)
        assertEquals("请先激活该词书", VocabApi.getUnitSession(context, "1", 1).errorMsg)

        NetworkHelper.activateCode(phone, "VOC1-01")
        assertTrue(VocabApi.getLevels(context).first { it.level == "1" }.unlocked)
        assertEquals(listOf(true, false), VocabApi.getUnits(context, "1").first.map { it.unlocked })
        assertEquals("请先完成前面的单元，再学习本单元。", VocabApi.getUnitSession(context, "1", 2).errorMsg)

        val first = VocabApi.getUnitSession(context, "1", 1)
        assertEquals(5, first.newWords.size)
        assertEquals(1, first.batchRemaining)
        VocabApi.submitResults(context, "1", first.newWords.map { it.id to (it.id != first.newWords[0].id) })
        val rest = VocabApi.getUnitSession(context, "1", 1).newWords
        VocabApi.submitResults(context, "1", rest.map { it.id to true })

        assertTrue(VocabApi.getUnits(context, "1").first[1].unlocked)
        assertEquals(6, VocabApi.getProgress(context, "1")!!.getInt("learned"))
        // The wrong answer is due for review at once and shows in the wrong-words data.
        assertEquals(listOf(first.newWords[0].id), VocabApi.getReviewSession(context, "1").first.map { it.id })
        assertEquals(1, VocabApi.getWordList(context, "1").count { it.wrong > 0 })
    }

    @Test
    fun practiceQuotaComesFromAPracticeCode() = runBlocking {
        val phone = "13900001012"
        // No stored phone: no quota, and no request.
        assertEquals(PracticeQuotaHelper.QuotaResult(false, 0), PracticeQuotaHelper.checkQuota(context, ExamLevel.KET, "writing"))
        SecureStorage.saveLoginData(context, phone, "t", "a")
        assertFalse(PracticeQuotaHelper.checkQuota(context, ExamLevel.KET, "writing").allowed)
        NetworkHelper.activateCode(phone, "KETW-01")
        assertEquals(PracticeQuotaHelper.QuotaResult(true, 20), PracticeQuotaHelper.checkQuota(context, ExamLevel.KET, "writing"))
        assertFalse(PracticeQuotaHelper.checkQuota(context, ExamLevel.KET, "speaking").allowed)
    }
}

/*
 * Runs VocabApi and PracticeQuotaHelper against the server with a stored login. It checks that a
 * vocabulary level opens only after its code, that submitted results update progress and wrong
 * counts, and that practice quota comes from a practice code.
 */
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
    fun vocabLevelUnlocksByCodeAndStudyResultsAreKept() = runBlocking {
        val phone = "13900001011"
        SecureStorage.saveLoginData(context, phone, "t", "a")
        // Level 1 is locked before any code, and opening a unit returns an error message instead
        // of words.
        assertFalse(VocabApi.getLevels(context).first { it.level == "1" }.unlocked)
        assertEquals("请先激活该词书", VocabApi.getUnitSession(context, "1", 1).errorMsg)

        NetworkHelper.activateCode(phone, "VOC1-01")
        assertTrue(VocabApi.getLevels(context).first { it.level == "1" }.unlocked)

        val first = VocabApi.getUnitSession(context, "1", 1).newWords
        // The first word is marked wrong and the rest right.
        VocabApi.submitResults(context, "1", first.map { it.id to (it.id != first[0].id) })
        // "learned" counts every submitted word, including the one answered wrong.
        assertEquals(first.size, VocabApi.getProgress(context, "1")!!.getInt("learned"))
        // The wrong answer shows in the wrong-words data.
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
        // A KET writing code grants 20 writing attempts but no speaking quota.
        assertEquals(PracticeQuotaHelper.QuotaResult(true, 20), PracticeQuotaHelper.checkQuota(context, ExamLevel.KET, "writing"))
        assertFalse(PracticeQuotaHelper.checkQuota(context, ExamLevel.KET, "speaking").allowed)
    }
}

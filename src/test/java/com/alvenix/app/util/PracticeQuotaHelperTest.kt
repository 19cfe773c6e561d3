/*
 * Checks PracticeQuotaHelper's pure conversions: raw writing and speaking scores to the Cambridge
 * scale, and scale scores to grade labels and pass or fail, for each exam level.
 */
package com.alvenix.app.util

import com.alvenix.app.data.model.ExamLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PracticeQuotaHelperTest {

    @Test
    fun writingAndSpeakingRawScoresConvertToTheCambridgeScale() {
        // Half marks on the 15-point KET scale give 110.
        assertEquals(110, PracticeQuotaHelper.toCambridgeScale(7.5, 15.0, ExamLevel.KET))
        // A raw score below zero and one above the maximum still map to fixed values (102 and 190)
        // rather than failing.
        assertEquals(102, PracticeQuotaHelper.toCambridgeScale(-1.0, 20.0, ExamLevel.PET))
        assertEquals(190, PracticeQuotaHelper.toCambridgeScale(25.0, 20.0, ExamLevel.FCE))
        // FCE with every criterion at 3 weighs 36, which maps to 160; KET leaves discourse out.
        assertEquals(160, PracticeQuotaHelper.toCambridgeScaleSpeaking(3.0, 3.0, 3.0, 3.0, 3.0, ExamLevel.FCE))
        assertEquals(
            PracticeQuotaHelper.toCambridgeScaleSpeaking(3.0, 0.0, 3.0, 3.0, 3.0, ExamLevel.KET),
            PracticeQuotaHelper.toCambridgeScaleSpeaking(3.0, 5.0, 3.0, 3.0, 3.0, ExamLevel.KET)
        )
    }

    @Test
    fun gradesAndPassFollowTheLevelThresholds() {
        // The same 140 is a top grade for KET but only a pass for PET.
        assertEquals("Grade A (B1)", PracticeQuotaHelper.cambridgeGrade(140, ExamLevel.KET))
        assertEquals("Grade C (B1) — Pass", PracticeQuotaHelper.cambridgeGrade(140, ExamLevel.PET))
        assertEquals("Level B1", PracticeQuotaHelper.cambridgeGrade(159, ExamLevel.FCE))
        assertTrue(PracticeQuotaHelper.isGradePassed(PracticeQuotaHelper.cambridgeGrade(181, ExamLevel.FCE)))
        assertTrue(PracticeQuotaHelper.isGradePassed(PracticeQuotaHelper.cambridgeGrade(133, ExamLevel.KET)))
        assertFalse(PracticeQuotaHelper.isGradePassed(PracticeQuotaHelper.cambridgeGrade(119, ExamLevel.PET)))
    }
}

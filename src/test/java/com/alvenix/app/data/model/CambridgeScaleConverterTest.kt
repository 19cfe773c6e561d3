/*
 * Unit tests that pin CambridgeScaleConverter's behaviour with literal expected values per exam
 * level. They cover raw-to-scale conversion with clamping, the overall score as a rounded average
 * of four sections, grade and CEFR labels at threshold scores, and the display zone, label and
 * number visibility for a scale score.
 */
package com.alvenix.app.data.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class CambridgeScaleConverterTest {

    @Test
    fun rawScoresInterpolateBetweenAnchorsAndClampAtTheEnds() {
        assertEquals(91, CambridgeScaleConverter.ketReading(10.0))
        // Raw scores outside the range clamp: -3 gives the bottom value 60 and 40 gives the top
        // value 150 for KET reading.
        assertEquals(60, CambridgeScaleConverter.ketReading(-3.0))
        assertEquals(150, CambridgeScaleConverter.ketReading(40.0))
        assertEquals(122, CambridgeScaleConverter.fceListening(8))
        // For KET listening, convert takes the integer raw argument 11, and the result must equal
        // ketListening(11).
        assertEquals(CambridgeScaleConverter.ketListening(11), CambridgeScaleConverter.convert(ExamLevel.KET, SectionType.LISTENING, 0.0, 11))
        assertEquals(0, CambridgeScaleConverter.criteriaScale(ExamLevel.PET, SectionType.WRITING, 0.0))
        // criteriaScale with 11.0 must match the integer listening conversion, while PET writing
        // with 0.0 maps to 0.
        assertEquals(CambridgeScaleConverter.ketListening(11), CambridgeScaleConverter.criteriaScale(ExamLevel.KET, SectionType.LISTENING, 11.0))
        // 126.5 rounds up; a missing section counts as 0.
        assertEquals(127, CambridgeScaleConverter.overallScore(ExamLevel.KET, listOf(120, 130, 125, 131)))
        // Only four sections count: the fifth score of 150 leaves the average at 400 / 4 = 100.
        assertEquals(100, CambridgeScaleConverter.overallScore(ExamLevel.KET, listOf(100, 100, 100, 100, 150)))
        // Three scores average as if a fourth were 0: 300 / 4 = 75.
        assertEquals(75, CambridgeScaleConverter.overallScore(ExamLevel.KET, listOf(100, 100, 100)))
        // The KET speaking raw total is the plain sum 5 + 5 + 9 + 5 + 5 = 45.
        assertEquals(45.0, CambridgeScaleConverter.speakingRawTotal(ExamLevel.KET, 5.0, 5.0, 9.0, 5.0, 5.0), 0.0)
    }

    @Test
    fun gradesAndCefrFollowTheLevelThresholds() {
        assertEquals("Grade A · Distinction", CambridgeScaleConverter.grade(ExamLevel.KET, 140))
        assertEquals("Grade B · Merit", CambridgeScaleConverter.grade(ExamLevel.PET, 153))
        assertEquals("Grade C · Pass", CambridgeScaleConverter.grade(ExamLevel.FCE, 160))
        // For FCE, 160 is the lowest Pass score and 159 drops to the "B1 Level" label. For KET, 81
        // gets "N/A".
        assertEquals("B1 Level", CambridgeScaleConverter.grade(ExamLevel.FCE, 159))
        assertEquals("N/A", CambridgeScaleConverter.grade(ExamLevel.KET, 81))
        assertEquals("A2", CambridgeScaleConverter.cefr(ExamLevel.KET, 120))
        // PET 119 yields no CEFR level at all, only null.
        assertNull(CambridgeScaleConverter.cefr(ExamLevel.PET, 119))
    }

    @Test
    fun displayZonesSplitAtTheReportingFloorAndTheCertificate() {
        // PET 101 falls below the reporting floor, so no number is shown.
        val below = CambridgeScaleConverter.display(ExamLevel.PET, 101)
        assertEquals("not_reported", below.zone)
        assertFalse(below.showsNumber)
        // PET 119 is reported but below the certificate, labelled "未达 A2".
        val belowCert = CambridgeScaleConverter.display(ExamLevel.PET, 119)
        assertEquals("below_cert" to "未达 A2", belowCert.zone to belowCert.labelZh)
        val graded = CambridgeScaleConverter.display(ExamLevel.FCE, 180)
        assertEquals("graded" to "Grade A · 达到 C1", graded.zone to graded.labelZh)
    }
}

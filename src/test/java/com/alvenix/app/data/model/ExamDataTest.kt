/*
 * Checks that the KET, PET and FCE data builders each give an exam of the right level. FCE's
 * sections come in reading, listening, writing, speaking order. Every section has parts, and every
 * part is named. Each exam's question count matches the questions held in its parts, and some, but
 * not all, of its questions can be graded automatically.
 */
package com.alvenix.app.data.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ExamDataTest {

    @Test
    fun eachLevelBuildsAnExamFromItsDataFile() {
        val exams = listOf(KetExamData.createExam(), PetExamData.createExam(), FceExamData.createExam())
        assertEquals(listOf(ExamLevel.KET, ExamLevel.PET, ExamLevel.FCE), exams.map { it.level })
        assertEquals(
            listOf(SectionType.READING, SectionType.LISTENING, SectionType.WRITING, SectionType.SPEAKING),
            exams[2].sections.map { it.type }
        )
        for (exam in exams) {
            assertTrue(exam.sections.all { s -> s.parts.isNotEmpty() && s.parts.all { it.partName.isNotBlank() } })
            // The range 1 until total needs at least one auto-gradable question and at least one
            // question that is not, such as a writing task.
            assertTrue(exam.autoGradableQuestions in 1 until exam.totalQuestions)
            assertEquals(exam.totalQuestions, exam.sections.flatMap { s -> s.parts.flatMap { it.questions } }.size)
        }
        // The KET writing tasks carry their "or more" word counts.
        val ketWriting = exams[0].sections.first { it.type == SectionType.WRITING }.parts.flatMap { it.questions }
        assertEquals(listOf(25, 35), ketWriting.map { it.minWords })
    }
}

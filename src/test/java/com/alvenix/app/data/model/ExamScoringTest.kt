/*
 * Runs the scoring chain on a small hand-built KET exam and on the FCE data. Answers are set on an
 * ExamSession, and ExamScorer.score turns the session into counts per section and per part.
 * ExamEvaluator.evaluate then maps those counts to raw and scale marks, which feed the overall
 * score, the grade and the report JSON. Writing marks and speaking availability are set on the
 * score result after scoring, so evaluate is run again once they change. The last test drives the
 * session's navigation through parts and sections.
 */
package com.alvenix.app.data.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExamScoringTest {

    /**
     * The prompt is built from the id; key is the correct answer and alt lists other answers that
     * also count.
     */
    private fun q(id: String, type: QuestionType, key: String? = null, alt: List<String>? = null) =
        ExamQuestion(id, type, "question $id", correctAnswer = key, acceptableAnswers = alt)

    private fun part(name: String, vararg qs: ExamQuestion) = ExamPart(name, "", questions = qs.toList())

    /**
     * Reading holds three questions in two parts, and listening, writing and speaking hold one
     * each. Only the four with keys are gradable, which is why totalGradable is 4 below.
     */
    private val ket = MockExam(ExamLevel.KET, "KET", 105, listOf(
        ExamSection(SectionType.READING, 60, listOf(
            part("Part 1", q("r1", QuestionType.MULTIPLE_CHOICE, "B"), q("r2", QuestionType.MULTIPLE_CHOICE, "C")),
            part("Part 2", q("r3", QuestionType.FILL_IN_BLANK, "went", listOf("had gone")))
        )),
        ExamSection(SectionType.LISTENING, 30, listOf(part("Part 1", q("l1", QuestionType.MULTIPLE_CHOICE, "A")))),
        ExamSection(SectionType.WRITING, 30, listOf(part("Part 1", q("w1", QuestionType.WRITING)))),
        ExamSection(SectionType.SPEAKING, 10, listOf(part("Part 1", q("s1", QuestionType.SPEAKING))))
    ))

    @Test
    fun multipleChoiceAndFillInAreGradedAndWritingIsNot() {
        val session = ExamSession(ket).apply {
            // " b" and "Had Gone " pass, so grading ignores surrounding spaces and case and
            // accepts an alternative answer; "A" is wrong for r2.
            setAnswer(" b", "r1"); setAnswer("A", "r2"); setAnswer("Had Gone ", "r3")
            // A blank answer is not counted as answered, so listening reports 0 answered.
            setAnswer("   ", "l1"); setAnswer("My answer", "w1")
        }
        val result = ExamScorer.score(session)
        // r1 and r3 are correct; r2 is wrong and l1 is blank, out of the four keyed questions.
        assertEquals(2, result.totalCorrect)
        assertEquals(4, result.totalGradable)
        val reading = result.sectionScores[0]
        // Part 1 has r1 right and r2 wrong, giving 1 of 2; Part 2 has r3 right through its
        // alternative, giving 1 of 1.
        assertEquals(listOf(1 to 2, 1 to 1), reading.partScores.map { it.correct to it.total })
        assertEquals(0, result.sectionScores[1].answered)
        assertEquals(1, result.sectionScores[2].answered)
        // The writing answer counts as answered but adds nothing to the gradable total.
        assertEquals(0, result.sectionScores[2].total)
        assertFalse(result.questionResults.first { it.question.id == "w1" }.isCorrect)
    }

    @Test
    fun fceReadingIsSplitIntoReadingAndUseOfEnglish() {
        val fce = FceExamData.createExam()
        val session = ExamSession(fce)
        val readingSection = fce.sections.first { it.type == SectionType.READING }
        // Each keyed reading question gets its own key as the answer, so every graded reading item
        // is correct.
        readingSection.parts.forEach { p -> p.questions.forEach { it.correctAnswer?.let { a -> session.setAnswer(a, it.id) } } }
        val result = ExamScorer.score(session)
        // The scorer splits FCE's reading section into separate reading and use-of-English
        // entries.
        assertEquals(
            listOf(SectionType.READING, SectionType.USE_OF_ENGLISH),
            result.sectionScores.take(2).map { it.sectionType }
        )
        val evaluations = ExamEvaluator.evaluate(result)
        // Part 5 and 6 weigh double in reading, Part 4 in use of English: all correct gives the maxima.
        assertEquals(42.0, evaluations[0].raw, 0.0)
        assertEquals(28.0, evaluations[1].raw, 0.0)
        // Full raw marks convert to the top of the FCE scale.
        assertEquals(CambridgeScaleConverter.maxScale(ExamLevel.FCE), evaluations[0].scale)

        // The keys fit their gaps: "when" after a time expression, only "finding out", the diet
        // sentence after the diet and the choreographer's hours before the show after the arrival.
        val keyed = ExamSession(fce).apply {
            // "where" and "on" miss their Part 2 gaps, while "F" and "D" are the Part 6 keys.
            setAnswer("where", "FCE_R_P2_Q9"); setAnswer("on", "FCE_R_P2_Q14")
            setAnswer("F", "FCE_R_P6_Q38"); setAnswer("D", "FCE_R_P6_Q39")
        }
        // Only the two Part 6 answers are marked correct.
        assertEquals(listOf("FCE_R_P6_Q38", "FCE_R_P6_Q39"),
            ExamScorer.score(keyed).questionResults.filter { it.isCorrect }.map { it.question.id })
    }

    @Test
    fun evaluationCoversEachSectionAndAnUnavailableSectionBlocksTheOverall() {
        // r1, l1 and w1 are answered; speaking is left empty.
        val session = ExamSession(ket).apply { setAnswer("B", "r1"); setAnswer("A", "l1"); setAnswer("text", "w1") }
        val result = ExamScorer.score(session)
        val notTaken = ExamEvaluator.evaluate(result)
        assertTrue(notTaken[0].attempted)
        // Speaking, left without an answer, counts as not attempted and scales to 0.
        assertFalse(notTaken[3].attempted)
        assertEquals(0, notTaken[3].scale)
        // With that 0 among the scales, the evaluator's overall equals the converter's overall for
        // the same list.
        assertEquals(CambridgeScaleConverter.overallScore(ExamLevel.KET, notTaken.map { it.scale }),
            ExamEvaluator.overallScore(ExamLevel.KET, notTaken))

        // Of the marks 4, 5, 3 and 3, KET leaves out the 5, as the sum below shows.
        result.writingScores = listOf(WritingScoreResult("w1", 4.0, 5.0, 3.0, 3.0, 10.0, "ok"))
        // Speaking marked unavailable, rather than merely unattempted, is flagged by evaluate and
        // blocks the overall score.
        result.speakingUnavailable = true
        val evaluations = ExamEvaluator.evaluate(result)
        // KET writing has no communicative-achievement mark: 4 + 3 + 3.
        assertEquals(10.0, evaluations[2].raw, 0.0)
        assertTrue(evaluations[3].unavailable)
        val overall = ExamEvaluator.overallScore(ExamLevel.KET, evaluations)
        assertNull(overall)
        // A missing overall score gives the incomplete grade.
        assertEquals(ExamEvaluator.GRADE_INCOMPLETE, ExamEvaluator.overallGrade(ExamLevel.KET, overall))

        val report = ExamEvaluator.buildReportJson(result, evaluations, overall)
        assertEquals("incomplete", report.getString("scoring_status"))
        // The report stores a missing overall as -1, with status "incomplete".
        assertEquals(-1, report.getInt("overall"))
        val speaking = report.getJSONArray("sections").getJSONObject(3)
        assertEquals(ExamEvaluator.UNAVAILABLE_NOTICE, speaking.getString("notice"))
        // An unavailable section carries a notice instead of a number.
        assertFalse(speaking.getBoolean("shows_number"))

        // The lambda supplies the answer text for each writing task by question id.
        val sections = ExamEvaluator.buildSectionsJson(result, evaluations) { id -> "answer of $id" }
        assertEquals("unavailable", sections.getJSONObject("speaking").getString("status"))
        // An unavailable section's scale_score is stored as JSON null.
        assertTrue(sections.getJSONObject("speaking").isNull("scale_score"))
        assertEquals("answer of w1", sections.getJSONObject("writing").getJSONArray("tasks").getJSONObject(0).getString("answer"))
    }

    @Test
    fun sessionNavigatesWithinASectionAndOnToTheNext() {
        val session = ExamSession(ket)
        // Reading holds r1 and r2 in Part 1 and r3 in Part 2, so two moves reach r3, which has
        // flat index 2.
        assertTrue(session.moveToNext())
        assertTrue(session.moveToNext())
        assertEquals(1 to 0, session.currentPartIndex to session.currentQuestionIndex)
        assertEquals(2, session.flatIndexInCurrentSection)
        // moveToNext stops at the section's last question instead of crossing into listening.
        assertFalse(session.moveToNext())
        assertTrue(session.moveToPrevious())
        assertEquals(0 to 1, session.currentPartIndex to session.currentQuestionIndex)
        session.jumpToQuestion(7)
        assertEquals(1, session.flatIndexInCurrentSection)
        // Back at the first question, there is nothing to move back to.
        session.jumpToQuestion(0)
        assertFalse(session.moveToPrevious())
        // Reading has only three questions, so index 3 locates nothing.
        assertNull(session.locateQuestion(3))
        assertTrue(session.moveToNextSection())
        assertEquals(SectionType.LISTENING, session.currentSection.type)
        // Two more moves reach speaking, the last section, after which moveToNextSection returns
        // false.
        repeat(2) { session.moveToNextSection() }
        assertFalse(session.moveToNextSection())
    }
}

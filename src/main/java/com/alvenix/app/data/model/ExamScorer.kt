/*
 * Grades a finished ExamSession by walking its sections, parts and questions in order. It builds
 * one QuestionResult for each question, a tally for each part, and scores for each section, and
 * wraps them in an ExamResult. Only multiple choice and fill-in-blank questions count toward the
 * totals. Writing and speaking questions are recorded as not correct. FCE reading sections are
 * split by part name into two section scores.
 */
package com.alvenix.app.data.model

object ExamScorer {

    /**
     * Score a completed exam session. Only multiple choice and fill-in-blank are graded.
     */
    fun score(session: ExamSession): ExamResult {
        val sectionScores = mutableListOf<SectionScore>()
        val questionResults = mutableListOf<QuestionResult>()
        var totalCorrect = 0
        // Only multiple choice and fill-in-blank questions add to this, so an ungraded writing
        // question never lowers totalCorrect relative to totalGradable.
        var totalGradable = 0

        session.exam.sections.forEach { section ->
            val partScores = mutableListOf<PartScore>()

            section.parts.forEach { part ->
                var partCorrect = 0
                var partAnswered = 0
                var partTotal = 0

                part.questions.forEach { question ->
                    val userAnswer = session.getAnswer(question.id)
                    // Counts non-blank answers of every type, so answered can exceed total; a part
                    // with three answered writing questions gives answered 3, total 0.
                    val answered = session.isAnswered(question.id)
                    if (answered) partAnswered++

                    val isCorrect = when (question.type) {
                        QuestionType.MULTIPLE_CHOICE -> {
                            partTotal++
                            totalGradable++
                            checkMultipleChoice(userAnswer, question.correctAnswer).also {
                                if (it) { partCorrect++; totalCorrect++ }
                            }
                        }
                        QuestionType.FILL_IN_BLANK -> {
                            partTotal++
                            totalGradable++
                            checkFillInBlank(
                                userAnswer,
                                question.correctAnswer,
                                question.acceptableAnswers
                            ).also {
                                if (it) { partCorrect++; totalCorrect++ }
                            }
                        }
                        // Marked false in the result list but never added to any correct or total
                        // count.
                        QuestionType.WRITING, QuestionType.SPEAKING -> false
                    }

                    questionResults.add(
                        QuestionResult(
                            question = question,
                            userAnswer = userAnswer,
                            isCorrect = isCorrect
                        )
                    )
                }

                partScores.add(
                    PartScore(
                        partName = part.partName,
                        correct = partCorrect,
                        total = partTotal,
                        answered = partAnswered
                    )
                )
            }

            // Parts are matched by exact name, so a part named outside both lists lands in neither
            // score; an empty filter still adds a section score.
            if (session.exam.level == ExamLevel.FCE && section.type == SectionType.READING) {
                // FCE Reading & Use of English: split the parts into two separate section scores
                val readingParts = partScores.filter { it.partName in listOf("Part 1", "Part 5", "Part 6", "Part 7") }
                val useOfEnglish = partScores.filter { it.partName in listOf("Part 2", "Part 3", "Part 4") }
                sectionScores.add(SectionScore(SectionType.READING, readingParts))
                sectionScores.add(SectionScore(SectionType.USE_OF_ENGLISH, useOfEnglish))
            } else {
                sectionScores.add(SectionScore(section.type, partScores))
            }
        }

        return ExamResult(
            exam = session.exam,
            sectionScores = sectionScores,
            questionResults = questionResults,
            totalCorrect = totalCorrect,
            totalGradable = totalGradable,
            startTime = session.startTime,
            endTime = session.endTime
        )
    }

    /**
     * Ignores surrounding whitespace and case, so " b" matches "B"; null on either side is wrong.
     */
    private fun checkMultipleChoice(userAnswer: String?, correctAnswer: String?): Boolean {
        if (userAnswer == null || correctAnswer == null) return false
        return userAnswer.trim().uppercase() == correctAnswer.trim().uppercase()
    }

    private fun checkFillInBlank(
        userAnswer: String?,
        correctAnswer: String?,
        acceptableAnswers: List<String>?
    ): Boolean {
        // Null or whitespace-only answers are wrong; otherwise, after trimming and lowercasing,
        // "Colour " matches a correct or acceptable "colour".
        val normalized = userAnswer?.trim()?.lowercase() ?: return false
        if (normalized.isEmpty()) return false
        if (correctAnswer?.trim()?.lowercase() == normalized) return true
        return acceptableAnswers?.any { it.trim().lowercase() == normalized } == true
    }
}

package com.alvenix.app.data.model

/**
 * Mutable state for an exam session in progress.
 * Tracks user answers and navigation position.
 */
class ExamSession(val exam: MockExam) {
    /** Map of question ID → user's answer */
    val answers = mutableMapOf<String, String>()

    /** Current section index */
    var currentSectionIndex = 0
    /** Current part index within the section */
    var currentPartIndex = 0
    /** Current question index within the part */
    var currentQuestionIndex = 0

    /** Track when each section was started */
    val sectionStartTimes = mutableMapOf<Int, Long>()

    var startTime = 0L
    var endTime = 0L
    var isCompleted = false

    /**
     * These throw if an index is out of range, for example on a section with no parts or a part
     * with no questions.
     */
    val currentSection: ExamSection get() = exam.sections[currentSectionIndex]
    val currentPart: ExamPart get() = currentSection.parts[currentPartIndex]
    val currentQuestion: ExamQuestion get() = currentPart.questions[currentQuestionIndex]

    /** Get the flat question list for the current section */
    val flatQuestionsInCurrentSection: List<ExamQuestion>
        get() = currentSection.parts.flatMap { it.questions }

    /**
     * With part sizes 3 and 4, part 1 and question 2 give 3 + 2 = 5.
     */
    val flatIndexInCurrentSection: Int
        get() {
            var index = 0
            for (i in 0 until currentPartIndex) {
                index += currentSection.parts[i].questions.size
            }
            return index + currentQuestionIndex
        }

    /**
     * Given a flat index in the current section, resolve to (partIndex, questionIndex).
     */
    fun locateQuestion(flatIndex: Int): Pair<Int, Int>? {
        // This reverses flatIndexInCurrentSection. With sizes 3 and 4, index 5 gives (1, 2). An
        // index past the last question gives null.
        var remaining = flatIndex
        for ((partIdx, part) in currentSection.parts.withIndex()) {
            if (remaining < part.questions.size) {
                return Pair(partIdx, remaining)
            }
            remaining -= part.questions.size
        }
        return null
    }

    fun setAnswer(answer: String, questionId: String) {
        answers[questionId] = answer
    }

    fun getAnswer(questionId: String): String? = answers[questionId]

    /**
     * A blank answer is still stored but counts as unanswered.
     */
    fun isAnswered(questionId: String): Boolean = answers[questionId]?.isNotBlank() == true

    /** Count answered questions in current section */
    val answeredCountInCurrentSection: Int
        get() = flatQuestionsInCurrentSection.count { isAnswered(it.id) }

    /** Move to next question. Returns false if at the end of the section. */
    fun moveToNext(): Boolean {
        // Navigation never leaves the section. Past the last question of a part, it moves to the
        // first question of the next part.
        if (currentQuestionIndex < currentPart.questions.size - 1) {
            currentQuestionIndex++
            return true
        }
        if (currentPartIndex < currentSection.parts.size - 1) {
            currentPartIndex++
            currentQuestionIndex = 0
            return true
        }
        return false
    }

    /** Move to previous question. Returns false if at the very start of section. */
    fun moveToPrevious(): Boolean {
        if (currentQuestionIndex > 0) {
            currentQuestionIndex--
            return true
        }
        if (currentPartIndex > 0) {
            currentPartIndex--
            currentQuestionIndex = currentSection.parts[currentPartIndex].questions.size - 1
            return true
        }
        return false
    }

    /** Jump to a specific flat question index in current section */
    fun jumpToQuestion(flatIndex: Int) {
        // An index outside the section leaves the position unchanged.
        val located = locateQuestion(flatIndex)
        if (located != null) {
            currentPartIndex = located.first
            currentQuestionIndex = located.second
        }
    }

    /** Move to next section. Returns false if no more sections. */
    fun moveToNextSection(): Boolean {
        if (currentSectionIndex < exam.sections.size - 1) {
            currentSectionIndex++
            currentPartIndex = 0
            currentQuestionIndex = 0
            return true
        }
        return false
    }
}

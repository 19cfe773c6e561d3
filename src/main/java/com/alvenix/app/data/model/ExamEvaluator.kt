/*
 * Scores a finished exam in stages that run in order. evaluate maps each section score of an
 * ExamResult to a SectionEvaluation. overallScore folds those evaluations into one overall number.
 * The two JSON builders then serialise the same evaluations, and for the report that overall, for
 * storage and display. Every raw-to-scale conversion, maximum, grade, CEFR label and display rule
 * is delegated to CambridgeScaleConverter with the exam's level. The object holds only constant
 * strings, so calls share no mutable state.
 */
package com.alvenix.app.data.model

import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns the objective answers plus the AI writing / speaking judgements of an
 * [ExamResult] into per-section outcomes, component raws and scales.
 */
object ExamEvaluator {

    /** Shown as the overall grade when the score could not be produced. */
    const val GRADE_INCOMPLETE = "评分未完成"

    /**
     * Report notice for an unavailable speaking section.
     */
    const val UNAVAILABLE_NOTICE = "由于您的网络问题，本次语音上传不成功，无法给您生成分数。"
    /**
     * Report notice for any other unavailable section, which evaluate only produces for writing.
     */
    const val WRITING_UNAVAILABLE_NOTICE = "由于网络问题，本次写作评分未能完成，无法给您生成分数。"

    /**
     * Produces one evaluation per section score, in the same order, so the scales later passed to
     * overallScore follow the exam's section order. Only writing and speaking can come out
     * unavailable; objective sections always report unavailable = false.
     */
    fun evaluate(result: ExamResult): List<SectionEvaluation> {
        val level = result.exam.level
        return result.sectionScores.map { sectionScore ->
            val answered = sectionScore.answered
            when (sectionScore.sectionType) {
                SectionType.READING, SectionType.USE_OF_ENGLISH, SectionType.LISTENING -> {
                    // The else branch is reached only by listening here, whose raw is simply its
                    // correct count.
                    val raw = when (sectionScore.sectionType) {
                        SectionType.READING -> sectionScore.readingWeightedScore(level)
                        SectionType.USE_OF_ENGLISH -> sectionScore.useOfEnglishWeightedScore()
                        else -> sectionScore.correct.toDouble()
                    }
                    // A section counts as attempted once anything in it was
                    // answered or marked correct.
                    val attempted = sectionScore.total > 0 && (sectionScore.correct > 0 || answered > 0)
                    // Listening converts the raw correct count; other objective
                    // sections convert their weighted raw.
                    val scale = if (attempted) {
                        // Example: a reading section with total 10 and nothing answered or correct
                        // is not attempted and gets notAttemptedScale. A section with total 0
                        // never counts as attempted, whatever its answered count.
                        if (sectionScore.sectionType == SectionType.LISTENING)
                            // For listening the raw argument is 0.0 and the correct count is
                            // passed separately, so the conversion works from the count.
                            CambridgeScaleConverter.convert(level, SectionType.LISTENING, 0.0, sectionScore.correct)
                        else
                            CambridgeScaleConverter.convert(level, sectionScore.sectionType, raw)
                    } else CambridgeScaleConverter.notAttemptedScale
                    SectionEvaluation(
                        type = sectionScore.sectionType, unavailable = false,
                        attempted = attempted, notScored = false,
                        raw = raw, maxRaw = CambridgeScaleConverter.objectiveMaxRaw(level, sectionScore.sectionType),
                        scale = scale, correct = sectionScore.correct, total = sectionScore.total, answered = answered
                    )
                }
                SectionType.WRITING -> {
                    val max = CambridgeScaleConverter.writingMaxRaw(level)
                    // Writing could not be scored: reported as unavailable.
                    if (result.writingUnavailable) {
                        SectionEvaluation(
                            type = SectionType.WRITING, unavailable = true,
                            attempted = true, notScored = false,
                            raw = 0.0, maxRaw = max, scale = 0, correct = 0, total = sectionScore.total, answered = answered
                        )
                    } else {
                        // Raw is computed from the per-task writing scores by the level's rule.
                        val raw = CambridgeScaleConverter.writingRawTotal(level, result.writingScores)
                        // Attempted depends only on whether any task was scored, not on the
                        // answered count: answered tasks with no writingScores still end up not
                        // attempted.
                        val attempted = result.writingScores.isNotEmpty()
                        val scale = if (attempted) CambridgeScaleConverter.criteriaScale(level, SectionType.WRITING, raw) else CambridgeScaleConverter.notAttemptedScale
                        // A scored section whose raw is 0 or less stays attempted but is flagged
                        // notScored, so the report hides its number.
                        SectionEvaluation(
                            type = SectionType.WRITING, unavailable = false,
                            attempted = attempted, notScored = attempted && raw <= 0.0,
                            raw = raw, maxRaw = max,
                            scale = scale, correct = 0, total = sectionScore.total, answered = answered
                        )
                    }
                }
                SectionType.SPEAKING -> {
                    val max = CambridgeScaleConverter.speakingMaxRaw(level)
                    val sp = result.speakingScore
                    // Either the result-level flag or the score's own isUnavailable marks speaking
                    // unavailable. This check runs before the score is used, so an unavailable
                    // score's criteria never produce a raw.
                    if (result.speakingUnavailable || sp?.isUnavailable == true) {
                        SectionEvaluation(
                            type = SectionType.SPEAKING, unavailable = true,
                            attempted = true, notScored = false,
                            raw = 0.0, maxRaw = max, scale = 0, correct = 0, total = sectionScore.total, answered = answered
                        )
                    } else if (sp != null) {
                        // With a score present, speaking is always attempted; a weighted raw of 0
                        // or less only sets notScored.
                        val raw = sp.weightedRawScore(level)
                        SectionEvaluation(
                            type = SectionType.SPEAKING, unavailable = false,
                            attempted = true, notScored = raw <= 0.0,
                            raw = raw, maxRaw = max,
                            scale = CambridgeScaleConverter.criteriaScale(level, SectionType.SPEAKING, raw),
                            correct = 0, total = sectionScore.total, answered = answered
                        )
                    } else {
                        // No score and no unavailability flag means speaking was not taken: not
                        // attempted, with notAttemptedScale.
                        SectionEvaluation(
                            type = SectionType.SPEAKING, unavailable = false,
                            attempted = false, notScored = false,
                            raw = 0.0, maxRaw = max, scale = CambridgeScaleConverter.notAttemptedScale, correct = 0, total = sectionScore.total, answered = answered
                        )
                    }
                }
            }
        }
    }

    /**
     * Overall score. `null` when any section could not be scored.
     */
    fun overallScore(level: ExamLevel, sections: List<SectionEvaluation>): Int? {
        // Only unavailability blocks the overall; a section that was simply not attempted still
        // contributes its notAttemptedScale. Scales are passed in evaluation order.
        if (sections.any { it.unavailable }) return null
        return CambridgeScaleConverter.overallScore(level, sections.map { it.scale })
    }

    fun overallGrade(level: ExamLevel, overall: Int?): String {
        // A null overall, as overallScore returns when a section is unavailable, yields
        // GRADE_INCOMPLETE instead of a converter grade.
        if (overall == null) return GRADE_INCOMPLETE
        return CambridgeScaleConverter.grade(level, overall)
    }

    /**
     * Per-section detail keyed by [SectionType.payloadKey], including the
     * speaking criteria and the writing tasks.
     *
     * [answerOf] maps a writing question id to the candidate's answer text.
     */
    fun buildSectionsJson(
        result: ExamResult,
        evaluations: List<SectionEvaluation>,
        answerOf: (String) -> String
    ): JSONObject {
        val root = JSONObject()
        evaluations.forEach { evaluation ->
            val sectionJson = JSONObject()
            sectionJson.put("correct", evaluation.correct)
            sectionJson.put("total", evaluation.total)
            sectionJson.put("answered", evaluation.answered)
            sectionJson.put("raw_score", evaluation.raw)
            sectionJson.put("max_raw", evaluation.maxRaw)
            sectionJson.put("scale_score", evaluation.scale)
            // raw_score and scale_score are written first and then replaced by JSON null for
            // unavailable sections, because put on an existing key overwrites it. correct, total
            // and answered stay as written.
            if (evaluation.unavailable) {
                sectionJson.put("status", "unavailable")
                sectionJson.put("raw_score", JSONObject.NULL)
                sectionJson.put("scale_score", JSONObject.NULL)
            }
            when (evaluation.type) {
                SectionType.SPEAKING -> {
                    // Speaking criteria and transcripts are written whenever a score exists, even
                    // if the section was reported unavailable.
                    result.speakingScore?.let { sp ->
                        sectionJson.put("grammar_vocabulary", sp.grammarVocabulary)
                        sectionJson.put("discourse_management", sp.discourseManagement)
                        sectionJson.put("pronunciation", sp.pronunciation)
                        sectionJson.put("interactive_communication", sp.interactiveCommunication)
                        sectionJson.put("global_achievement", sp.globalAchievement)
                        sectionJson.put("feedback", sp.feedback)
                        val transcriptArr = JSONArray()
                        sp.transcripts.forEach { (q, a) ->
                            val entry = JSONObject()
                            entry.put("question", q)
                            entry.put("answer", a)
                            transcriptArr.put(entry)
                        }
                        sectionJson.put("transcripts", transcriptArr)
                    }
                }
                SectionType.WRITING -> {
                    // Writing tasks are listed whenever scores exist, independent of the
                    // writingUnavailable flag. Each task's answer text comes from answerOf by
                    // question id.
                    if (result.writingScores.isNotEmpty()) {
                        val tasksArr = JSONArray()
                        result.writingScores.forEach { writingScore ->
                            val taskJson = JSONObject()
                            taskJson.put("id", writingScore.questionId)
                            taskJson.put("content", writingScore.content)
                            taskJson.put("communicative_achievement", writingScore.communicativeAchievement)
                            taskJson.put("organisation", writingScore.organisation)
                            taskJson.put("language", writingScore.language)
                            taskJson.put("total", writingScore.total)
                            taskJson.put("feedback", writingScore.feedback)
                            taskJson.put("answer", answerOf(writingScore.questionId))
                            tasksArr.put(taskJson)
                        }
                        sectionJson.put("tasks", tasksArr)
                    }
                }
                // Objective sections carry only the shared count and score fields.
                SectionType.LISTENING, SectionType.READING, SectionType.USE_OF_ENGLISH -> {}
            }
            // If two evaluations share a section type, the later one replaces the earlier under
            // the same payload key.
            root.put(evaluation.type.payloadKey, sectionJson)
        }
        return root
    }

    /**
     * Report model: one entry per section plus the overall score and grade.
     */
    fun buildReportJson(
        result: ExamResult,
        evaluations: List<SectionEvaluation>,
        overall: Int?
    ): JSONObject {
        // Every scale below is read at the level of this result, so the evaluations and overall
        // passed in need to come from the same result.
        val level = result.exam.level
        val sections = JSONArray()
        evaluations.forEach { evaluation ->
            val scale = CambridgeScaleConverter.display(level, evaluation.scale)
            val section = JSONObject()
            section.put("type", evaluation.type.raw)
            section.put("label", evaluation.type.labelZh)
            section.put("scale", evaluation.scale)
            section.put("raw", evaluation.raw)
            section.put("max_raw", evaluation.maxRaw)
            section.put("correct", evaluation.correct)
            section.put("total", evaluation.total)
            section.put("answered", evaluation.answered)
            section.put("attempted", evaluation.attempted)
            section.put("not_scored", evaluation.notScored)
            section.put("unavailable", evaluation.unavailable)
            // A number is shown only if the section is available, attempted and not flagged
            // notScored, and the converter's display for its scale allows it. For example,
            // speaking with raw 0 gives false even when that scale would display.
            section.put(
                "shows_number",
                !evaluation.unavailable && evaluation.attempted &&
                    !evaluation.notScored && scale.showsNumber
            )
            // A null CEFR from the converter is written as an empty string.
            section.put(
                "cefr",
                CambridgeScaleConverter.cefr(level, evaluation.scale).orEmpty()
            )
            section.put(
                "notice",
                when {
                    // Unavailable speaking gets the upload notice, and any other unavailable
                    // section, which from evaluate can only be writing, gets the writing notice.
                    // Absence is checked before notScored, and a normally scored section gets an
                    // empty notice.
                    evaluation.unavailable && evaluation.type == SectionType.SPEAKING -> UNAVAILABLE_NOTICE
                    evaluation.unavailable -> WRITING_UNAVAILABLE_NOTICE
                    !evaluation.attempted -> "缺考"
                    evaluation.notScored -> "作答过短，不计分"
                    else -> ""
                }
            )
            sections.put(section)
        }

        val display = overall?.let { CambridgeScaleConverter.display(level, it) }
        return JSONObject().apply {
            put("level", level.raw)
            put("max_scale", CambridgeScaleConverter.maxScale(level))
            put("duration", result.durationString)
            put("end_time", result.endTime)
            put("scoring_status", if (overall == null) "incomplete" else "complete")
            // An incomplete score is written as -1 alongside scoring_status "incomplete".
            put("overall", overall ?: -1)
            put("overall_shows_number", overall != null && display?.showsNumber == true)
            // Both grade fields fall back to GRADE_INCOMPLETE when overall is null: grade_zh via
            // the missing display label, grade_en via overallGrade.
            put("grade_zh", display?.labelZh ?: GRADE_INCOMPLETE)
            put("grade_en", overallGrade(level, overall))
            put("sections", sections)
        }
    }
}

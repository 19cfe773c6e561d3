/*
 * Maps raw section marks for the KET, PET and FCE levels onto a numeric scale, then turns scale
 * scores into grade, cefr and display labels. Each per-section function passes a fixed anchor
 * table to interpolate, and convert picks one of them by level and section. Helper totals
 * (speakingRawTotal, writingRawTotal and the two FCE weighted sums) build raw values from criteria
 * or part scores, and overallScore averages the section scale scores. The threshold functions and
 * the label functions cefr, display and grade then classify a score. The object holds only
 * constants, so its functions can be called in any order.
 */
package com.alvenix.app.data.model

import kotlin.math.floor
import kotlin.math.roundToInt

object CambridgeScaleConverter {

    const val notAttemptedScale = 0
    const val notScoredScale = 0

    // ─────────────────────────────────────────────
    // INTERNAL
    // ─────────────────────────────────────────────
    private fun interpolate(raw: Double, anchors: List<Pair<Double, Double>>): Int {
        // Piecewise-linear lookup that needs anchors sorted ascending by raw value with distinct
        // raw values, since x1 - x0 is a divisor. A raw value below the first anchor or above the
        // last is clamped to that end's scale value. An empty table, or a NaN raw that matches no
        // segment, falls through to 100.
        if (anchors.isEmpty()) return 100
        if (raw <= anchors.first().first) return anchors.first().second.roundToInt()
        if (raw >= anchors.last().first) return anchors.last().second.roundToInt()
        for (i in 0 until anchors.size - 1) {
            val (x0, y0) = anchors[i]
            val (x1, y1) = anchors[i + 1]
            if (raw >= x0 && raw <= x1) {
                // t is the fraction of the way along the segment. For example, ketReading(10.0)
                // falls between 7→82 and 13→100, so t = 3/6 = 0.5 and the result is 82 + 0.5·18 =
                // 91.
                val t = (raw - x0) / (x1 - x0)
                return (y0 + t * (y1 - y0)).roundToInt()
            }
        }
        return 100
    }

    // ─────────────────────────────────────────────
    // KET
    // ─────────────────────────────────────────────
    fun ketReading(raw: Double): Int = interpolate(raw, listOf(
        0.0 to 60.0, 7.0 to 82.0, 13.0 to 100.0, 20.0 to 120.0, 28.0 to 140.0, 30.0 to 150.0
    ))

    /**
     * Listening tables take an Int count of correct answers, widened to Double for the lookup. In
     * every table the second anchor's scale value equals minimumReportedScore (82/102/122) and the
     * third equals certificateThreshold (100/120/140).
     */
    fun ketListening(raw: Int): Int = interpolate(raw.toDouble(), listOf(
        0.0 to 60.0, 6.0 to 82.0, 11.0 to 100.0, 17.0 to 120.0, 23.0 to 140.0, 25.0 to 150.0
    ))

    fun ketWriting(raw: Double): Int = interpolate(raw, listOf(
        0.0 to 60.0, 8.0 to 82.0, 12.0 to 100.0, 18.0 to 120.0, 26.0 to 140.0, 30.0 to 150.0
    ))

    /**
     * The top raw anchor, 45, equals speakingMaxRaw(KET), and each top scale value equals maxScale
     * for the level.
     */
    fun ketSpeaking(raw: Double): Int = interpolate(raw, listOf(
        0.0 to 60.0, 10.0 to 82.0, 18.0 to 100.0, 27.0 to 120.0, 41.0 to 140.0, 45.0 to 150.0
    ))

    // ─────────────────────────────────────────────
    // PET
    // ─────────────────────────────────────────────
    fun petReading(raw: Double): Int = interpolate(raw, listOf(
        0.0 to 80.0, 5.0 to 102.0, 13.0 to 120.0, 23.0 to 140.0, 29.0 to 160.0, 32.0 to 170.0
    ))

    fun petListening(raw: Int): Int = interpolate(raw.toDouble(), listOf(
        0.0 to 80.0, 5.0 to 102.0, 11.0 to 120.0, 18.0 to 140.0, 23.0 to 160.0, 25.0 to 170.0
    ))

    fun petWriting(raw: Double): Int = interpolate(raw, listOf(
        0.0 to 80.0, 10.0 to 102.0, 16.0 to 120.0, 24.0 to 140.0, 34.0 to 160.0, 40.0 to 170.0
    ))

    fun petSpeaking(raw: Double): Int = interpolate(raw, listOf(
        0.0 to 80.0, 7.0 to 102.0, 12.0 to 120.0, 18.0 to 140.0, 27.0 to 160.0, 30.0 to 170.0
    ))

    // ─────────────────────────────────────────────
    // FCE
    // ─────────────────────────────────────────────
    fun fceReading(raw: Double): Int = interpolate(raw, listOf(
        0.0 to 100.0, 10.0 to 122.0, 16.0 to 140.0, 24.0 to 160.0, 37.0 to 180.0, 42.0 to 190.0
    ))

    fun fceUseOfEnglish(raw: Double): Int = interpolate(raw, listOf(
        0.0 to 100.0, 7.0 to 122.0, 11.0 to 140.0, 18.0 to 160.0, 24.0 to 180.0, 28.0 to 190.0
    ))

    // FCE Reading weighting:
    // Part 5 and Part 6 each count 2× in raw total; all other parts count 1×.
    fun fceReadingWeightedScore(partScores: List<PartScore>): Double {
        // Only parts named exactly "Part 5" or "Part 6" are doubled, so label spelling matters.
        // For example, Part 5 with 4 correct plus Part 1 with 6 correct gives 4·2 + 6 = 14.
        var total = 0.0
        partScores.forEach { p ->
            val weight = if (p.partName == "Part 5" || p.partName == "Part 6") 2.0 else 1.0
            total += p.correct * weight
        }
        return total
    }

    // FCE Use of English weighting:
    // Part 4 counts 2×; all other parts count 1×.
    fun fceUseOfEnglishWeightedScore(partScores: List<PartScore>): Double {
        // The same exact-name matching applies, with only "Part 4" doubled. An empty list yields
        // 0.0.
        var total = 0.0
        partScores.forEach { p ->
            val weight = if (p.partName == "Part 4") 2.0 else 1.0
            total += p.correct * weight
        }
        return total
    }

    fun fceListening(raw: Int): Int = interpolate(raw.toDouble(), listOf(
        0.0 to 100.0, 8.0 to 122.0, 12.0 to 140.0, 18.0 to 160.0, 27.0 to 180.0, 30.0 to 190.0
    ))

    fun fceWriting(raw: Double): Int = interpolate(raw, listOf(
        0.0 to 100.0, 10.0 to 122.0, 16.0 to 140.0, 24.0 to 160.0, 34.0 to 180.0, 40.0 to 190.0
    ))

    fun fceSpeaking(raw: Double): Int = interpolate(raw, listOf(
        0.0 to 100.0, 14.0 to 122.0, 24.0 to 140.0, 36.0 to 160.0, 54.0 to 180.0, 60.0 to 190.0
    ))

    // ─────────────────────────────────────────────
    // Public: section scale
    // ─────────────────────────────────────────────
    fun convert(
        level: ExamLevel,
        section: SectionType,
        rawScore: Double,
        rawCorrect: Int = 0
    ): Int = when (level) {
        // Listening branches read rawCorrect, whose default is 0, so a caller passing only
        // rawScore gets the listening table's lowest value. KET and PET have no USE_OF_ENGLISH
        // table and return 0. These when expressions are exhaustive, so a new level or section
        // will not compile until it is handled here.
        ExamLevel.KET -> when (section) {
            SectionType.READING -> ketReading(rawScore)
            SectionType.LISTENING -> ketListening(rawCorrect)
            SectionType.WRITING -> ketWriting(rawScore)
            SectionType.SPEAKING -> ketSpeaking(rawScore)
            SectionType.USE_OF_ENGLISH -> 0
        }
        ExamLevel.PET -> when (section) {
            SectionType.READING -> petReading(rawScore)
            SectionType.LISTENING -> petListening(rawCorrect)
            SectionType.WRITING -> petWriting(rawScore)
            SectionType.SPEAKING -> petSpeaking(rawScore)
            SectionType.USE_OF_ENGLISH -> 0
        }
        ExamLevel.FCE -> when (section) {
            SectionType.READING -> fceReading(rawScore)
            SectionType.LISTENING -> fceListening(rawCorrect)
            SectionType.WRITING -> fceWriting(rawScore)
            SectionType.SPEAKING -> fceSpeaking(rawScore)
            SectionType.USE_OF_ENGLISH -> fceUseOfEnglish(rawScore)
        }
    }

    // ─────────────────────────────────────────────
    // Thresholds
    // ─────────────────────────────────────────────
    fun minimumReportedScore(level: ExamLevel): Int = when (level) {
        // Below this value, grade returns "N/A" and display hides the number.
        ExamLevel.KET -> 82
        ExamLevel.PET -> 102
        ExamLevel.FCE -> 122
    }

    fun certificateThreshold(level: ExamLevel): Int = when (level) {
        // Below this value, cefr returns null and display reports the below_cert zone.
        ExamLevel.KET -> 100
        ExamLevel.PET -> 120
        ExamLevel.FCE -> 140
    }

    fun cefr(level: ExamLevel, score: Int): String? {
        // For example, KET 125 clears 100, misses 140 and meets 120, giving "A2". KET 110 gives
        // "A1".
        if (score < certificateThreshold(level)) return null
        return when (level) {
            ExamLevel.KET -> when {
                score >= 140 -> "B1"
                score >= 120 -> "A2"
                else         -> "A1"
            }
            ExamLevel.PET -> when {
                score >= 160 -> "B2"
                score >= 140 -> "B1"
                else         -> "A2"
            }
            ExamLevel.FCE -> when {
                score >= 180 -> "C1"
                score >= 160 -> "B2"
                else         -> "B1"
            }
        }
    }

    /**
     * showsNumber is false only in the not_reported zone. labelZh holds a Chinese-language label
     * and labelEn an English one.
     */
    data class ScoreDisplay(
        val zone: String,       // "graded" | "below_cert" | "not_reported"
        val showsNumber: Boolean,
        val labelZh: String,
        val labelEn: String
    )

    fun display(level: ExamLevel, score: Int): ScoreDisplay {
        val minRep = minimumReportedScore(level)
        /**
         * Zones are checked in order: under minimumReportedScore, then under certificateThreshold,
         * then graded. For example, PET 110 is at least 102 but under 120, so it yields below_cert
         * with "Below A2".
         */
        if (score < minRep) {
            return ScoreDisplay("not_reported", false,
                labelZh = "低于报告范围", labelEn = "Below reported range")
        }
        val cert = certificateThreshold(level)
        if (score < cert) {
            val cefr = when (level) {
                ExamLevel.KET -> "A1"
                ExamLevel.PET -> "A2"
                ExamLevel.FCE -> "B1"
            }
            return ScoreDisplay("below_cert", true,
                labelZh = "未达 $cefr", labelEn = "Below $cefr")
        }
        /**
         * Here the score is at least certificateThreshold, so grade cannot return "N/A" or a Below
         * branch. The Chinese label repeats grade's cutoffs separately, so both when blocks must
         * change together.
         */
        val grade = grade(level, score)
        val zhGrade = when (level) {
            ExamLevel.KET -> when {
                score >= 140 -> "Grade A · 达到 B1"
                score >= 133 -> "Grade B · 通过 A2"
                score >= 120 -> "Grade C · 通过 A2"
                else         -> "Level A1（未通过 KET）"
            }
            ExamLevel.PET -> when {
                score >= 160 -> "Grade A · 达到 B2"
                score >= 153 -> "Grade B · 通过 B1"
                score >= 140 -> "Grade C · 通过 B1"
                else         -> "Level A2（未通过 PET）"
            }
            ExamLevel.FCE -> when {
                score >= 180 -> "Grade A · 达到 C1"
                score >= 173 -> "Grade B · 通过 B2"
                score >= 160 -> "Grade C · 通过 B2"
                else         -> "Level B1（未通过 FCE）"
            }
        }
        return ScoreDisplay("graded", true, labelZh = zhGrade, labelEn = grade)
    }

    fun grade(level: ExamLevel, score: Int): String {
        // FCE cutoffs run as follows: 180 Distinction, 173 Merit, 160 Pass (passThreshold) and 140
        // B1 Level (certificateThreshold). Scores from 122 to 139 get "Below B1".
        if (score < minimumReportedScore(level)) return "N/A"
        return when (level) {
            ExamLevel.KET -> when {
                score >= 140 -> "Grade A · Distinction"
                score >= 133 -> "Grade B · Merit"
                score >= 120 -> "Grade C · Pass"
                score >= 100 -> "A1 Level"
                else         -> "Below A1"
            }
            ExamLevel.PET -> when {
                score >= 160 -> "Grade A · Distinction"
                score >= 153 -> "Grade B · Merit"
                score >= 140 -> "Grade C · Pass"
                score >= 120 -> "A2 Level"
                else         -> "Below A2"
            }
            ExamLevel.FCE -> when {
                score >= 180 -> "Grade A · Distinction"
                score >= 173 -> "Grade B · Merit"
                score >= 160 -> "Grade C · Pass"
                score >= 140 -> "B1 Level"
                else         -> "Below B1"
            }
        }
    }

    /**
     * Returns the same value as minimumReportedScore.
     */
    fun minimumDisplayThreshold(level: ExamLevel): Int =
        minimumReportedScore(level)

    // ─────────────────────────────────────────────
    // Checker helpers: Speaking / Writing / multi-part
    // ─────────────────────────────────────────────
    private fun clamp5(v: Double): Double = v.coerceIn(0.0, 5.0)

    fun speakingRawTotal(
        level: ExamLevel,
        grammarVocabulary: Double,
        discourseManagement: Double,
        pronunciation: Double,
        interactiveCommunication: Double,
        globalAchievement: Double
    ): Double = when (level) {
        // Each criterion is clamped to 0–5 before weighting, so totals top out at speakingMaxRaw:
        // KET 2·15 + 3·5 = 45, PET 20 + 2·5 = 30, FCE 2·20 + 4·5 = 60. KET ignores
        // discourseManagement.
        ExamLevel.KET -> 2.0 * (
            clamp5(grammarVocabulary) +
            clamp5(pronunciation) +
            clamp5(interactiveCommunication)
        ) + 3.0 * clamp5(globalAchievement)
        ExamLevel.PET -> (
            clamp5(grammarVocabulary) +
            clamp5(discourseManagement) +
            clamp5(pronunciation) +
            clamp5(interactiveCommunication) +
            2.0 * clamp5(globalAchievement)
        )
        ExamLevel.FCE -> 2.0 * (
            clamp5(grammarVocabulary) +
            clamp5(discourseManagement) +
            clamp5(pronunciation) +
            clamp5(interactiveCommunication)
        ) + 4.0 * clamp5(globalAchievement)
    }

    fun speakingMaxRaw(level: ExamLevel): Double = when (level) {
        ExamLevel.KET -> 45.0
        ExamLevel.PET -> 30.0
        ExamLevel.FCE -> 60.0
    }

    fun writingRawTotal(level: ExamLevel, tasks: List<WritingScoreResult>): Double {
        // Each task adds up to four criteria clamped to 0–5. KET drops communicativeAchievement,
        // so a KET task tops out at 15 and a PET or FCE task at 20, making writingMaxRaw equal to
        // two full-mark tasks. An empty list sums to 0.0.
        return tasks.sumOf { result ->
            val communicative = when (level) {
                ExamLevel.KET -> 0.0
                ExamLevel.PET, ExamLevel.FCE -> clamp5(result.communicativeAchievement)
            }
            clamp5(result.content) +
            communicative +
            clamp5(result.organisation) +
            clamp5(result.language)
        }
    }

    fun writingMaxRaw(level: ExamLevel): Double = when (level) {
        ExamLevel.KET -> 30.0
        ExamLevel.PET -> 40.0
        ExamLevel.FCE -> 40.0
    }

    /**
     * 注意：它接收的是答题/给分的 raw score，不是最终示意总量表分。
     */
    fun criteriaScale(level: ExamLevel, section: SectionType, rawScore: Double): Int {
        // A zero or negative raw score returns 0 rather than the table's floor (for example, 60
        // for KET).
        if (rawScore <= 0.0) return 0
        // Listening reads its table from rawCorrect, so the raw score goes in there too.
        return convert(level, section, rawScore, rawScore.toInt())
    }

    fun objectiveMaxRaw(level: ExamLevel, section: SectionType): Double = when {
        // Each value matches the top raw anchor of the corresponding table. Writing, speaking, and
        // Use of English for KET or PET fall through to 0.0.
        level == ExamLevel.KET && section == SectionType.READING -> 30.0
        level == ExamLevel.KET && section == SectionType.LISTENING -> 25.0
        level == ExamLevel.PET && section == SectionType.READING -> 32.0
        level == ExamLevel.PET && section == SectionType.LISTENING -> 25.0
        level == ExamLevel.FCE && section == SectionType.READING -> 42.0
        level == ExamLevel.FCE && section == SectionType.USE_OF_ENGLISH -> 28.0
        level == ExamLevel.FCE && section == SectionType.LISTENING -> 30.0
        else -> 0.0
    }

    fun overallScore(level: ExamLevel, sectionScaleScores: List<Int>): Int {
        // FCE averages five sections and the other levels four. Missing scores are padded with 0,
        // which lowers the mean, and extras past the expected count are dropped from the end.
        // Halves round up: KET [120, 125, 130, 131] sums to 506, 506/4 = 126.5, and floor(127.0) =
        // 127.
        val expected = if (level == ExamLevel.FCE) 5 else 4
        val padded = if (sectionScaleScores.size < expected) {
            sectionScaleScores + List(expected - sectionScaleScores.size) { 0 }
        } else if (sectionScaleScores.size > expected) {
            sectionScaleScores.take(expected)
        } else {
            sectionScaleScores
        }
        return floor((padded.sum() / expected.toDouble()) + 0.5).toInt()
    }

    fun maxScale(level: ExamLevel): Int = when (level) {
        // Equals the top scale anchor of every table for the level.
        ExamLevel.KET -> 150
        ExamLevel.PET -> 170
        ExamLevel.FCE -> 190
    }

    fun passThreshold(level: ExamLevel): Int = when (level) {
        // Matches the Grade C · Pass cutoff in grade and display, one band above
        // certificateThreshold.
        ExamLevel.KET -> 120
        ExamLevel.PET -> 140
        ExamLevel.FCE -> 160
    }
}

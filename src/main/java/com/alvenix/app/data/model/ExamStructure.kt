/*
 * Holds a fixed, hard-coded table of the sections and parts of the KET, PET and FCE exams, and
 * derives per-level totals from it. getSections builds fresh SectionInfo lists for a level on
 * every call, and each section lists its PartInfo entries. The total duration, total questions,
 * section count and part detail text are all computed from that list, so editing a section's
 * numbers changes them. The scoring component count alone is a separate fixed mapping that never
 * reads the table. No state is kept between calls.
 */
package com.alvenix.app.data.model

/**
 * KET/PET/FCE 考试结构定义
 */
object ExamStructure {

    /**
     * One exam part, with its display name, how many questions it holds, and a short type label
     * that appears in the part detail text.
     */
    data class PartInfo(
        val name: String,
        val questionCount: Int,
        val typeLabel: String
    )

    /**
     * One timed section of a level. In every section listed here, questionCount equals the sum of
     * its parts' counts. Keep the two in step when editing, because the totals read questionCount
     * and never the parts.
     */
    data class SectionInfo(
        val type: SectionType,
        val questionCount: Int,
        val durationMinutes: Int,
        val parts: List<PartInfo> = emptyList()
    ) {
        /**
         * Joins each part as name(count题·label) with two spaces between parts. For example, KET
         * writing gives "Part 6(1题·写作)  Part 7(1题·写作)", and a section with no parts yields an
         * empty string.
         */
        val partDetailText: String
            get() = parts.joinToString("  ") { "${it.name}(${it.questionCount}题·${it.typeLabel})" }
    }

    /**
     * The when is exhaustive with no else branch, so adding a level to ExamLevel fails to compile
     * until it gets a list here. List order is the order in which sections are returned, and FCE
     * puts reading before listening.
     */
    fun getSections(level: ExamLevel): List<SectionInfo> = when (level) {
        // KET has 25+30+2+5 = 62 questions over 35+45+15+10 = 105 minutes.
        ExamLevel.KET -> listOf(
            SectionInfo(
                type = SectionType.LISTENING,
                questionCount = 25,
                durationMinutes = 35,
                parts = listOf(
                    PartInfo("Part 1", 5, "选择"),
                    PartInfo("Part 2", 5, "填空"),
                    PartInfo("Part 3", 5, "选择"),
                    PartInfo("Part 4", 5, "选择"),
                    PartInfo("Part 5", 5, "填空")
                )
            ),
            SectionInfo(
                type = SectionType.READING,
                questionCount = 30,
                durationMinutes = 45,
                parts = listOf(
                    PartInfo("Part 1", 6, "选择"),
                    PartInfo("Part 2", 7, "选择"),
                    PartInfo("Part 3", 5, "选择"),
                    PartInfo("Part 4", 6, "选择"),
                    PartInfo("Part 5", 6, "填空")
                )
            ),
            SectionInfo(
                type = SectionType.WRITING,
                questionCount = 2,
                durationMinutes = 15,
                parts = listOf(
                    PartInfo("Part 6", 1, "写作"),
                    PartInfo("Part 7", 1, "写作")
                )
            ),
            SectionInfo(
                type = SectionType.SPEAKING,
                questionCount = 5,
                durationMinutes = 10,
                parts = listOf(
                    PartInfo("Phase 1", 1, "口语"),
                    PartInfo("Phase 2A", 1, "口语"),
                    PartInfo("Phase 2B", 1, "口语"),
                    PartInfo("Discussion", 2, "口语")
                )
            )
        )
        // PET has 25+32+2+5 = 64 questions over 35+45+45+12 = 137 minutes.
        ExamLevel.PET -> listOf(
            SectionInfo(
                type = SectionType.LISTENING,
                questionCount = 25,
                durationMinutes = 35,
                parts = listOf(
                    PartInfo("Part 1", 7, "选择"),
                    PartInfo("Part 2", 6, "选择"),
                    PartInfo("Part 3", 6, "填空"),
                    PartInfo("Part 4", 6, "选择")
                )
            ),
            SectionInfo(
                type = SectionType.READING,
                questionCount = 32,
                durationMinutes = 45,
                parts = listOf(
                    PartInfo("Part 1", 5, "选择"),
                    PartInfo("Part 2", 5, "选择"),
                    PartInfo("Part 3", 5, "选择"),
                    PartInfo("Part 4", 5, "选择"),
                    PartInfo("Part 5", 6, "选择"),
                    PartInfo("Part 6", 6, "填空")
                )
            ),
            SectionInfo(
                type = SectionType.WRITING,
                questionCount = 2,
                durationMinutes = 45,
                parts = listOf(
                    PartInfo("Part 1", 1, "写作"),
                    PartInfo("Part 2", 1, "写作")
                )
            ),
            // PET口语: Part1 Personal Questions(1题) Part2 Photo Description(2题) Part3 Discussion(1题) Part4 Follow-up(1题)
            SectionInfo(
                type = SectionType.SPEAKING,
                questionCount = 5,
                durationMinutes = 12,
                parts = listOf(
                    PartInfo("Part 1 - Personal Questions", 1, "口语"),
                    PartInfo("Part 2A - Photo Description", 1, "口语"),
                    PartInfo("Part 2B - Photo Description", 1, "口语"),
                    PartInfo("Part 3 - Discussion", 1, "口语"),
                    PartInfo("Part 4 - Follow-up Discussion", 1, "口语")
                )
            )
        )
        // FCE has 52+30+2+11 = 95 questions over 75+40+80+14 = 209 minutes.
        ExamLevel.FCE -> listOf(
            SectionInfo(
                type = SectionType.READING,
                questionCount = 52,
                durationMinutes = 75,
                parts = listOf(
                    PartInfo("Part 1", 8, "选择"),
                    PartInfo("Part 2", 8, "填空"),
                    PartInfo("Part 3", 8, "填空"),
                    PartInfo("Part 4", 6, "填空"),
                    PartInfo("Part 5", 6, "选择"),
                    PartInfo("Part 6", 6, "选择"),
                    PartInfo("Part 7", 10, "选择")
                )
            ),
            SectionInfo(
                type = SectionType.LISTENING,
                questionCount = 30,
                durationMinutes = 40,
                parts = listOf(
                    PartInfo("Part 1", 8, "选择"),
                    PartInfo("Part 2", 10, "填空"),
                    PartInfo("Part 3", 5, "选择"),
                    PartInfo("Part 4", 7, "选择")
                )
            ),
            SectionInfo(
                type = SectionType.WRITING,
                questionCount = 2,
                durationMinutes = 80,
                parts = listOf(
                    PartInfo("Part 1 - Essay", 1, "写作"),
                    PartInfo("Part 2", 1, "写作")
                )
            ),
            // FCE口语: Part1 Interview(2题) Part2 Long Turn(4题)
            SectionInfo(
                type = SectionType.SPEAKING,
                questionCount = 11,
                durationMinutes = 14,
                parts = listOf(
                    PartInfo("Part 1 - Interview", 2, "口语"),
                    PartInfo("Part 2 - Long Turn", 4, "口语"),
                    PartInfo("Part 3 - Collaborative Task", 2, "口语"),
                    PartInfo("Part 4 - Discussion", 3, "口语")
                )
            )
        )
    }

    /**
     * Sums the section minutes, giving 105 for KET, and rebuilds the section list on each call.
     */
    fun getTotalDuration(level: ExamLevel): Int =
        getSections(level).sumOf { it.durationMinutes }

    /**
     * Sums each section's questionCount rather than the part counts, giving 62 for KET.
     */
    fun getTotalQuestions(level: ExamLevel): Int =
        getSections(level).sumOf { it.questionCount }

    /**
     * Every level in the current table has four sections.
     */
    fun getSectionCount(level: ExamLevel): Int =
        getSections(level).size

    /**
     * Fixed per level and independent of getSections, so FCE returns 5 here while getSectionCount
     * returns 4.
     */
    fun getScoringComponentCount(level: ExamLevel): Int = when (level) {
        ExamLevel.KET, ExamLevel.PET -> 4
        ExamLevel.FCE -> 5
    }
}

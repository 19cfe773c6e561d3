/*
 * Lists the three exam levels, each with a raw lookup key and display labels.
 */
package com.alvenix.app.data.model

enum class ExamLevel(
    val raw: String,
    val displayName: String,
    val subtitle: String
) {
    KET("KET", "KET Mock Exam", "A2 Key for Schools"),
    PET("PET", "PET Mock Exam", "B1 Preliminary for Schools"),
    FCE("FCE", "FCE Mock Exam", "B2 First for Schools");

    companion object {
        /**
         * Matches the exact, case-sensitive raw key and returns null for any other text.
         */
        fun fromRaw(value: String): ExamLevel? = entries.find { it.raw == value }
    }
}

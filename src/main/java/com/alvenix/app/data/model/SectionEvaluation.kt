/*
 * Holds one section's outcome flags, its raw and maximum points, its scaled score, and its
 * correct, total and answered counts.
 */
package com.alvenix.app.data.model

data class SectionEvaluation(
    val type: SectionType,
    val attempted: Boolean,
    val notScored: Boolean,
    val unavailable: Boolean,
    val raw: Double,
    val maxRaw: Double,
    val scale: Int,
    val correct: Int,
    val total: Int,
    val answered: Int
)

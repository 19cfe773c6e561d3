/*
 * Per-part score, where percentage is 0.0 for a zero total, else correct/total*100, so 3/4 gives
 * 75.0.
 */
package com.alvenix.app.data.model

data class PartScore(
    val partName: String,
    val correct: Int,
    val total: Int,
    val answered: Int = 0
) {
    val percentage: Double get() = if (total > 0) correct.toDouble() / total * 100 else 0.0
}

/*
 * Holds one subject's or sub-item's score data and builds a short raw-score caption from it,
 * preferring question counts over points.
 */
package com.alvenix.app.ui.screens.exam

/**
 * 一个能力科目/分项的完整度量
 */
data class ReportSection(
    val label: String,
    /** 分制满分 */
    val scale: Int,
    val raw: Double,
    val maxRaw: Double,
    val correct: Int,
    val total: Int,
    val attempted: Boolean,
    val notScored: Boolean,
    val unavailable: Boolean,
    /** 该分项是否显示数字分 */
    val showsNumber: Boolean,
    val cefr: String,
    val notice: String,
) {
    /** 原始分文案: 有题数优先, 否则按分 (去 .0) */
    val rawText: String
        get() = when {
            total > 0 -> "$correct/$total 题"
            // Reached only when total is zero, so raw 7.5 of 10.0 shows as 7.5/10 分, and 7.0 shows
            // as 7.
            maxRaw > 0 -> "${raw.fmt()}/${maxRaw.fmt()} 分"
            else -> ""
        }

    private fun Double.fmt(): String =
        if (this == toLong().toDouble()) toLong().toString() else "%.1f".format(this)
}

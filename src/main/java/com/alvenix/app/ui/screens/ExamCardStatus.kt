/*
 * Models the four states an exam card can be in: not activated, activated but not yet submitted,
 * completed with per-skill scores, and loading. Because the class is sealed, a when over it can
 * cover every case.
 */
package com.alvenix.app.ui.screens

sealed class ExamCardStatus {
    /** 未激活 */
    data object NotActivated : ExamCardStatus()
    /** 未提交：用户已激活但未完成考试 */
    data object Activated : ExamCardStatus()
    /** 已完成：用户已完成考试并提交，含分数 */
    data class Completed(
        val overall: Int,
        val maxScale: Int,
        val grade: String,
        val listening: Int,
        val reading: Int,
        val useOfEnglish: Int,
        val writing: Int,
        val speaking: Int,
        val submittedAt: Long = 0L,
        /** 评分状态，默认 "complete" */
        val scoringStatus: String = "complete",
    ) : ExamCardStatus()
    /** 加载中 */
    data object Loading : ExamCardStatus()
}

package com.alvenix.app.ui.screens.exam

// 模考进度的保存/恢复数据

data class ExamProgressData(
    val answers: Map<String, String>,
    val secIdx: Int,
    val partIdx: Int,
    val qIdx: Int,
    val savedAt: Long,
    val examStartedAt: Long = 0L,
    val remainingMs: Map<Int, Long> = emptyMap(),
    val completed: Set<Int> = emptySet(),
)

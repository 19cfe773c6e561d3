package com.alvenix.app.util

import com.alvenix.app.data.model.VocabWord

/**
 * 词汇学习「单元会话」的状态数据。
 *
 * @param newWords 当前批要学的单词
 * @param topic 当前单元的话题
 * @param unitTotal 整个单元的单词总数
 * @param unitLearned 单元内已学的单词数
 * @param batchRemaining 剩余单词数
 * @param errorMsg 错误文案，可为空
 */
data class VocabUnitSession(
    val newWords: List<VocabWord>,
    val topic: String,
    val unitTotal: Int,
    val unitLearned: Int,
    val batchRemaining: Int,
    val errorMsg: String?,
)

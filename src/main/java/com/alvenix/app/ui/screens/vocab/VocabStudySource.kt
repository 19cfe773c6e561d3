package com.alvenix.app.ui.screens.vocab

import com.alvenix.app.data.model.VocabWord

/** 학습 시작 경로 */
sealed class VocabStudySource {
    object Review : VocabStudySource()
    object WholeLevel : VocabStudySource()
    /**
     * Inside this sealed class, Unit names this class rather than kotlin.Unit.
     */
    data class Unit(val unit: Int) : VocabStudySource()
    /** 지정한 단어들만 다시 학습. */
    data class Retry(val words: List<VocabWord>) : VocabStudySource()
}

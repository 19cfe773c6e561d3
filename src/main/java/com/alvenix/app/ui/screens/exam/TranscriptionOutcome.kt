package com.alvenix.app.ui.screens.exam

/**
 * 口语识别的三态结果
 *
 *  - [Text]: 识别文本
 *  - [NoSpeech]: 无有效语音
 *  - [Failed]: 识别失败
 */
sealed class TranscriptionOutcome {
    data class Text(val text: String) : TranscriptionOutcome()
    /**
     * NoSpeech and Failed carry no data, so one shared object each is enough.
     */
    object NoSpeech : TranscriptionOutcome()
    object Failed : TranscriptionOutcome()
}

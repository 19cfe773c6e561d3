package com.alvenix.app.ui.screens.vocab

import kotlinx.coroutines.delay

/** 800ms 후 onAnswer에 정답 여부를 전달한다. */
internal suspend fun reportAnswerAfterDelay(
    onAnswer: (Boolean) -> Unit,
    isCorrect: Boolean,
) {
    // The wait comes first, so cancelling the coroutine here means onAnswer is never called.
    delay(800)
    onAnswer(isCorrect)
}

package com.alvenix.app.ui.screens.vocab

/** 단어장 학습 화면의 단계 */
internal enum class VocabStudyPhase { LOADING, PREVIEW, QUIZ, SUBMITTING, ALL_DONE, ERROR }

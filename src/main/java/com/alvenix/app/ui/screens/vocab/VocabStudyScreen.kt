/*
 * Runs one study session as a phase state machine kept in remembered state. A LaunchedEffect loads
 * words for the source. The phase then moves from PREVIEW of the new words to QUIZ over the new
 * plus review words, then to SUBMITTING, and finally hands a VocabResultData to onDone. ERROR and
 * ALL_DONE end the session early. One index counter is shared by preview and quiz and reset to 0
 * between them. Each answer is appended to results as an (id, correct) pair that submit sends in
 * order. The question type rotates with the index across three composables that all report through
 * one onAnswer callback.
 */
package com.alvenix.app.ui.screens.vocab

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvenix.app.data.model.VocabLevelInfo
import com.alvenix.app.data.model.VocabWord
import com.alvenix.app.util.VocabApi
import com.alvenix.app.util.VocabAudioPlayer
import kotlinx.coroutines.launch
import com.alvenix.app.ui.screens.vocab.ComposableSingletonsVocabActivityKt as S

/**
 * 学习会话：加载 → 新词预览 → 测验（三种题型轮换）→ 提交 → 结果。
 * Retry 带着单词进来，不加载也不预览。
 */
@Composable
internal fun VocabStudyScreen(
    level: VocabLevelInfo,
    source: VocabStudySource,
    onExit: () -> Unit,
    onDone: (VocabResultData) -> Unit,
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts in LOADING so the first frame shows the loading UI before the effect has fetched
    // anything.
    var phase by remember { mutableStateOf(VocabStudyPhase.LOADING) }
    var newWords by remember { mutableStateOf<List<VocabWord>>(emptyList()) }
    var quizWords by remember { mutableStateOf<List<VocabWord>>(emptyList()) }
    // Set only for Unit and WholeLevel sources. It stays 0 for Review and Retry, so their result
    // screen never offers to continue.
    var batchRemaining by remember { mutableIntStateOf(0) }
    // Position in newWords during PREVIEW and in quizWords during QUIZ.
    var index by remember { mutableIntStateOf(0) }
    // Holds one entry per answered question, in answer order. The result's total and correct are
    // counted from it, so [(7,true),(9,false)] gives 1 right out of 2.
    val results = remember { mutableStateListOf<Pair<Int, Boolean>>() }
    // Holds only ids toggled during this session. It starts empty, so every preview card begins
    // unstarred.
    val favorites = remember { mutableStateListOf<Int>() }

    // Stops word or sentence audio when the session leaves composition, for example when it is
    // closed mid-preview.
    DisposableEffect(Unit) { onDispose { VocabAudioPlayer.stop() } }

    // Reruns the load whenever a different source value is passed in.
    LaunchedEffect(source) {
        var fresh = emptyList<VocabWord>()
        var review = emptyList<VocabWord>()
        when (source) {
            is VocabStudySource.Unit -> {
                val session = VocabApi.getUnitSession(ctx, level.level, source.unit)
                // Only the unit branch checks for an error here. Returning early skips the phase
                // choice below, so the error dialog stays up until the user exits.
                if (session.errorMsg != null) { phase = VocabStudyPhase.ERROR; return@LaunchedEffect }
                fresh = session.newWords
                batchRemaining = session.batchRemaining
            }
            VocabStudySource.WholeLevel -> {
                // The whole-level call is destructured into new words, review words and the
                // remaining batch count.
                val (studyNew, studyReview, remaining) = VocabApi.getStudySession(ctx, level.level)
                fresh = studyNew; review = studyReview; batchRemaining = remaining
            }
            // A review session takes only the first component, so it has no new words and skips
            // preview.
            VocabStudySource.Review -> review = VocabApi.getReviewSession(ctx, level.level).first
            is VocabStudySource.Retry -> review = source.words
        }
        newWords = fresh
        // New words come first, so the quiz opens with the words just previewed. For example, 3
        // new and 5 review words give 8 questions, and indices 0 to 2 are the new ones.
        quizWords = fresh + review
        // With no words at all the session ends at ALL_DONE. Any new word means preview first.
        // Review-only and Retry sessions go straight to the quiz.
        phase = when {
            quizWords.isEmpty() -> VocabStudyPhase.ALL_DONE
            fresh.isNotEmpty() -> VocabStudyPhase.PREVIEW
            else -> VocabStudyPhase.QUIZ
        }
    }

    fun submit() {
        // SUBMITTING swaps the quiz for the spinner before the request runs, so no further answers
        // can be recorded.
        phase = VocabStudyPhase.SUBMITTING
        scope.launch {
            val resp = VocabApi.submitResults(ctx, level.level, results.toList())
            // Either a null response or an error flag of true shows the error dialog, whose only
            // action is exiting the session.
            if (resp == null || resp.optBoolean("error", false)) { phase = VocabStudyPhase.ERROR; return@launch }
            // Wrong ids are collected as a set. wrongWords keeps the order of quizWords, not the
            // order of answers.
            val wrongIds = results.filter { !it.second }.map { it.first }.toSet()
            onDone(VocabResultData(
                level = level,
                source = source,
                total = results.size,
                correct = results.count { it.second },
                newCount = newWords.size,
                batchRemaining = batchRemaining,
                wrongWords = quizWords.filter { it.id in wrongIds },
                streakDays = resp.optInt("streak_days", 0),
            ))
        }
    }

    val isUnit = source is VocabStudySource.Unit
    when (phase) {
        // Loading a unit shows a dialog that cannot be dismissed. Every other load, and every
        // submit, shows the plain spinner.
        VocabStudyPhase.LOADING, VocabStudyPhase.SUBMITTING ->
            if (isUnit && phase == VocabStudyPhase.LOADING) {
                AlertDialog(onDismissRequest = {}, confirmButton = S.noConfirmButton, text = S.unitLoadingText)
            } else VocabLoadingBox()
        VocabStudyPhase.ERROR ->
            AlertDialog(
                onDismissRequest = onExit,
                text = if (isUnit) S.unitLoadErrorText else ({ Text("网络异常，请稍后再试") }),
                confirmButton = { TextButton(onClick = onExit, content = S.errorConfirmLabel) },
            )
        VocabStudyPhase.ALL_DONE -> Column(
            Modifier.fillMaxSize().padding(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("🎉 暂时没有需要学习或复习的单词", color = VocabColors.textSecondary, fontSize = 15.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(20.dp))
            VocabFilledButton("返回", onClick = onExit)
        }
        VocabStudyPhase.PREVIEW -> {
            // PREVIEW is entered only when fresh is non-empty, and index starts at 0, so this
            // lookup stays in range.
            val w = newWords[index]
            VocabPreviewCard(
                w, index, newWords.size,
                isFavorite = w.id in favorites,
                onToggleFavorite = {
                    val add = w.id !in favorites
                    if (add) favorites.add(w.id) else favorites.remove(w.id)
                    scope.launch { VocabApi.toggleFavorite(ctx, w.id, add) }
                },
            ) {
                // After the last new word, index returns to 0 so the quiz begins with the first
                // quiz word, which is the first new word.
                if (index + 1 < newWords.size) index++ else { index = 0; phase = VocabStudyPhase.QUIZ }
            }
        }
        VocabStudyPhase.QUIZ -> {
            // index is only advanced while index + 1 < quizWords.size, so it stays a valid
            // position in quizWords.
            val w = quizWords[index]
            val onAnswer: (Boolean) -> Unit = { correct ->
                results.add(w.id to correct)
                if (index + 1 < quizWords.size) index++ else submit()
            }
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp)) {
                Text("${index + 1} / ${quizWords.size}", color = VocabColors.textSecondary, fontSize = 13.sp)
                Spacer(Modifier.height(12.dp))
                // Keyed on the question so that its state and pending report end with it.
                key(index) {
                    // The mode comes from index modulo the number of modes. With three modes,
                    // questions 0, 3 and 6 share the first mode and question 4 uses the second.
                    when (VocabQuizMode.entries[index % VocabQuizMode.entries.size]) {
                        VocabQuizMode.FLASHCARD -> VocabFlashcard(w, onAnswer)
                        VocabQuizMode.CHOOSE_WORD -> VocabChooseWord(w, quizWords, onAnswer)
                        VocabQuizMode.FILL_BLANK -> VocabFillBlank(w, onAnswer)
                    }
                }
            }
        }
    }
}

@Composable
private fun VocabCard(content: @Composable () -> Unit) {
    // Shared white rounded card that centres its contents, used by the preview and all three
    // question types.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color.White).padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) { content() }
}

/**
 * Shows one new word with its pronunciation, definition, example sentence and audio buttons, plus
 * a star that calls onToggleFavorite. The bottom button reads 下一个 until the last word and 开始测验 on
 * it. It calls onNext either way, leaving the index change and the move to the quiz to the caller.
 */
@Composable
private fun VocabPreviewCard(
    w: VocabWord,
    index: Int,
    count: Int,
    isFavorite: Boolean,
    onToggleFavorite: () -> Unit,
    onNext: () -> Unit,
) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp)) {
        Text("新词预览 ${index + 1} / $count", color = VocabColors.textSecondary, fontSize = 13.sp)
        Spacer(Modifier.height(12.dp))
        VocabCard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(w.word, color = VocabColors.textPrimary, fontSize = 30.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Text(if (isFavorite) "★" else "☆", color = VocabColors.coral, fontSize = 26.sp, modifier = Modifier.clickable(onClick = onToggleFavorite))
            }
            // IPA is shown only when present, so a word without one shows no empty pair of
            // slashes.
            if (w.ipa.isNotEmpty()) Text("/${w.ipa}/", color = VocabColors.textSecondary, fontSize = 15.sp)
            Spacer(Modifier.height(8.dp))
            Text("${w.pos} ${w.definitionZh}", color = VocabColors.textPrimary, fontSize = 17.sp)
            Spacer(Modifier.height(14.dp))
            Text(VocabWord.cleanExample(w.meetExampleEn), color = VocabColors.textPrimary, fontSize = 15.sp, textAlign = TextAlign.Center)
            Text(w.meetExampleZh, color = VocabColors.textSecondary, fontSize = 14.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(14.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Audio buttons appear only for non-empty sources. Playback goes through the
                // shared VocabAudioPlayer, which the session stops when it leaves.
                if (w.audioWord.isNotEmpty()) OutlinedButton(onClick = { VocabAudioPlayer.play(w.audioWord) }) { Text("🔊 单词") }
                if (w.audioSentence.isNotEmpty()) OutlinedButton(onClick = { VocabAudioPlayer.play(w.audioSentence) }) { Text("🔊 例句") }
            }
        }
        Spacer(Modifier.height(20.dp))
        VocabFilledButton(if (index + 1 < count) "下一个" else "开始测验", onClick = onNext)
    }
}

/** 词卡自评：先回忆，翻开释义后自己判断认识与否。 */
@Composable
private fun VocabFlashcard(w: VocabWord, onAnswer: (Boolean) -> Unit) {
    // The state lives under the caller's key(index), so each flashcard starts hidden.
    var revealed by remember { mutableStateOf(false) }
    VocabCard {
        Text(w.word, color = VocabColors.textPrimary, fontSize = 30.sp, fontWeight = FontWeight.Bold)
        if (w.ipa.isNotEmpty()) Text("/${w.ipa}/", color = VocabColors.textSecondary, fontSize = 15.sp)
        if (revealed) {
            Spacer(Modifier.height(10.dp))
            Text("${w.pos} ${w.definitionZh}", color = VocabColors.textPrimary, fontSize = 17.sp)
            Text(VocabWord.cleanExample(w.meetExampleEn), color = VocabColors.textSecondary, fontSize = 14.sp, textAlign = TextAlign.Center)
        }
    }
    Spacer(Modifier.height(20.dp))
    // The user grades themselves. Unlike the other two modes, the answer is reported straight from
    // the button with no delay.
    if (!revealed) VocabFilledButton("查看释义") { revealed = true }
    else Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        OutlinedButton(onClick = { onAnswer(false) }, Modifier.weight(1f)) { Text("不认识") }
        VocabFilledButton("认识", Modifier.weight(1f)) { onAnswer(true) }
    }
}

/** 看义选词：从本次会话的其他单词中取干扰项。 */
@Composable
private fun VocabChooseWord(w: VocabWord, pool: List<VocabWord>, onAnswer: (Boolean) -> Unit) {
    // Options are remembered per word. They are up to three distinct other spellings from the pool
    // plus the answer, shuffled again. A pool with only two different words gives just two
    // options.
    val options = remember(w) {
        (pool.filter { it.word != w.word }.map { it.word }.distinct().shuffled().take(3) + w.word).shuffled()
    }
    // null means unanswered. Once a choice is set, every option stops accepting clicks.
    var selected by remember { mutableStateOf<String?>(null) }
    // Reports once per selection, passing whether the chosen spelling equals the target word.
    LaunchedEffect(selected) { selected?.let { reportAnswerAfterDelay(onAnswer, it == w.word) } }
    VocabCard {
        Text(w.definitionZh, color = VocabColors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
        if (w.pos.isNotEmpty()) Text(w.pos, color = VocabColors.textSecondary, fontSize = 14.sp)
    }
    Spacer(Modifier.height(16.dp))
    options.forEach { opt ->
        val color = when {
            selected == null -> VocabColors.lockedGray
            opt == w.word -> VocabColors.primary
            opt == selected -> VocabColors.coral
            else -> VocabColors.lockedGray
        }
        Text(
            opt,
            fontSize = 17.sp,
            color = VocabColors.textPrimary,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .border(2.dp, color, RoundedCornerShape(12.dp))
                .clickable(enabled = selected == null) { selected = opt }
                .padding(14.dp),
        )
    }
}

/** 例句填空：填出例句中挖掉的词。 */
@Composable
private fun VocabFillBlank(w: VocabWord, onAnswer: (Boolean) -> Unit) {
    var input by remember { mutableStateOf("") }
    // null until the answer is checked. After that it holds whether the answer was right, which
    // locks the input and the button.
    var checked by remember { mutableStateOf<Boolean?>(null) }
    LaunchedEffect(checked) { checked?.let { reportAnswerAfterDelay(onAnswer, it) } }
    VocabCard {
        Text(w.blankedQuizExample(), color = VocabColors.textPrimary, fontSize = 18.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(6.dp))
        Text(w.quizExampleZh, color = VocabColors.textSecondary, fontSize = 14.sp, textAlign = TextAlign.Center)
        checked?.let {
            Spacer(Modifier.height(8.dp))
            // A wrong answer reveals the expected word taken from blankTarget.
            Text(if (it) "✓ 正确" else "✗ 正确答案：${w.blankTarget()}", color = if (it) VocabColors.primary else VocabColors.coral, fontSize = 15.sp)
        }
    }
    Spacer(Modifier.height(16.dp))
    OutlinedTextField(input, { input = it }, Modifier.fillMaxWidth(), enabled = checked == null, singleLine = true, label = { Text("填入单词") })
    Spacer(Modifier.height(12.dp))
    // The button works only before checking and only when something other than whitespace has been
    // typed.
    VocabFilledButton("确定", enabled = checked == null && input.isNotBlank()) {
        // The input is trimmed and compared ignoring case, so " Apple " matches "apple".
        checked = input.trim().equals(w.blankTarget(), ignoreCase = true)
    }
}

/*
 * Runs a mock exam on one screen: a question page for timed sections, SpeakingSectionPage for
 * speaking, plus exit, submit and scoring overlays. The position, answers, per-section time left
 * and completed sections live in remembered state seeded from restoredData. Every save goes
 * through a guard that stops once submitting begins. Finishing a section marks it completed and
 * then advances or submits. Submitting scores the session locally, then awaits AI scoring before
 * calling onSubmit. The section timer, lifecycle observer and audio player each live in a
 * DisposableEffect, so they stop with their section or with the screen.
 */
package com.alvenix.app.ui.screens.exam

import android.speech.tts.TextToSpeech
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.alvenix.app.data.model.ExamQuestion
import com.alvenix.app.data.model.ExamResult
import com.alvenix.app.data.model.ExamScorer
import com.alvenix.app.data.model.ExamSection
import com.alvenix.app.data.model.ExamSession
import com.alvenix.app.data.model.QuestionType
import com.alvenix.app.data.model.SectionType
import com.alvenix.app.ui.BrandColors
import com.alvenix.app.ui.screens.practice.countWords
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

private val S = ComposableSingletonsExamActivity

/** Saves one snapshot of the exam through [onProgressChange]; the activity stamps savedAt again. */
internal fun persistNow(
    onProgressChange: (ExamProgressData) -> Unit,
    examStartedAt: Long,
    answers: Map<String, String>,
    secIdx: Int,
    partIdx: Int,
    qIdx: Int,
    remainingMs: Map<Int, Long>,
    completedSecs: Set<Int>,
) {
    // Each call builds a full snapshot, not a delta: every answer, the position, all remaining
    // times and the completed set.
    onProgressChange(
        ExamProgressData(
            answers = answers, secIdx = secIdx, partIdx = partIdx, qIdx = qIdx,
            savedAt = System.currentTimeMillis(), examStartedAt = examStartedAt,
            remainingMs = remainingMs, completed = completedSecs,
        )
    )
}

/** (part index, question index) of the question at [flatIndex] in [section]; past the end, its last question. */
internal fun locate(section: ExamSection, flatIndex: Int): Pair<Int, Int> {
    // Walks the parts, subtracting each part's size until the index fits. With parts of 3 and 4
    // questions, flatIndex 5 gives 5 ≥ 3, then 2 < 4, so (1, 2). An index of -1 would return (0,
    // -1), but the previous button is disabled at 0.
    var remaining = flatIndex
    for ((p, part) in section.parts.withIndex()) {
        if (remaining < part.questions.size) return p to remaining
        remaining -= part.questions.size
    }
    // Requires at least one part, or last() throws. An empty last part gives question index -1.
    return section.parts.lastIndex to (section.parts.last().questions.size - 1)
}

/**
 * Counts only non-blank saved answers. Outside taps and back do nothing, so onRestore is the only
 * way to close the dialog.
 */
@Composable
fun RestoreProgressDialog(saved: ExamProgressData, totalQuestions: Int, onRestore: () -> Unit) {
    val answered = saved.answers.values.count { it.isNotBlank() }
    AlertDialog(
        onDismissRequest = {},
        title = S.restoreDialogTitle,
        text = { Text("上次已作答 $answered / $totalQuestions 题，答题进度和剩余时间已保留。") },
        confirmButton = {
            Button(
                onClick = onRestore,
                colors = ButtonDefaults.buttonColors(containerColor = BrandColors.primary),
                content = S.restoreConfirmLabel
            )
        }
    )
}

@Composable
fun ExamScreen(
    examSession: ExamSession,
    tts: TextToSpeech?,
    ttsReady: Boolean,
    restoredData: ExamProgressData?,
    onSaveProgress: (ExamProgressData) -> Unit,
    onClose: () -> Unit,
    onSubmit: (ExamResult) -> Unit,
) {
    val exam = examSession.exam
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Maps question id to answer text; a multiple-choice answer is stored as its letter, for
    // example "B".
    val answers = remember { mutableStateOf(restoredData?.answers ?: emptyMap()) }
    val secIdx = remember { mutableIntStateOf(restoredData?.secIdx ?: 0) }
    val partIdx = remember { mutableIntStateOf(restoredData?.partIdx ?: 0) }
    val qIdx = remember { mutableIntStateOf(restoredData?.qIdx ?: 0) }
    // Milliseconds left per section index; a section missing from the map starts with its full
    // duration.
    val remainingMs = remember { mutableStateOf(restoredData?.remainingMs ?: emptyMap()) }
    val completedSecs = remember { mutableStateOf(restoredData?.completed ?: emptySet()) }
    // Seconds shown for the running timed section. The timer effect sets it, and pause and exit
    // read it to store the time left.
    val remainingSecs = remember { mutableIntStateOf(0) }
    // Handed to ExamTimer; the LaunchedEffect below reacts when it turns true.
    val timerExpired = remember { mutableStateOf(false) }
    val showExit = remember { mutableStateOf(false) }
    val showSubmit = remember { mutableStateOf(false) }
    // Once submitting, nothing is saved any more, so a finished exam leaves no progress behind.
    val submitting = remember { mutableStateOf(false) }
    // Speaking takes gathered by SpeakingSectionPage, read for the answered count and by AI
    // scoring.
    val recs = remember { mutableStateOf<List<RecResult>>(emptyList()) }
    // Every save in this screen, the timer's included, goes through this wrapper.
    val save: (ExamProgressData) -> Unit = { if (!submitting.value) onSaveProgress(it) }

    // Reads the current state values at call time, so it always saves the latest position and
    // answers.
    fun persist() = persistNow(
        save, examSession.startTime, answers.value, secIdx.intValue, partIdx.intValue, qIdx.intValue,
        remainingMs.value, completedSecs.value
    )

    // The guard makes submit run once, even if the timer and the submit button both trigger it.
    fun submit() {
        if (submitting.value) return
        submitting.value = true
        completedSecs.value = completedSecs.value + secIdx.intValue
        // Answers enter the session only here; until submission they exist only in the answers
        // state.
        answers.value.forEach { (id, a) -> examSession.setAnswer(a, id) }
        examSession.endTime = System.currentTimeMillis()
        examSession.isCompleted = true
        // The local scorer runs first. The AI pass then fills writing and speaking into the same
        // result object, and onSubmit receives it only after that pass returns.
        val result = ExamScorer.score(examSession)
        scope.launch {
            scoreWritingAndSpeaking(context, result, answers.value, recs.value)
            onSubmit(result)
        }
    }

    // The last section submits. Any other section moves to part 0, question 0 of the next and
    // saves at once, so a restore lands on the new section.
    fun completeSection() {
        val s = secIdx.intValue
        completedSecs.value = completedSecs.value + s
        if (s < exam.sections.lastIndex) {
            secIdx.intValue = s + 1
            partIdx.intValue = 0
            qIdx.intValue = 0
            persist()
        } else submit()
    }

    val section = exam.sections[secIdx.intValue]

    // One countdown per section; the speaking page runs its own.
    DisposableEffect(secIdx.intValue) {
        val sectionIndex = secIdx.intValue
        val sec = exam.sections[sectionIndex]
        // Completed and speaking sections get a no-op disposer, so no timer runs and remainingSecs
        // keeps its last value.
        if (sectionIndex in completedSecs.value || sec.type == SectionType.SPEAKING) return@DisposableEffect ExamNoopDisposer()
        // Resumes from the saved time or starts fresh; a 45-minute section starts at 2,700,000 ms,
        // shown as 2700 s.
        val millis = remainingMs.value[sectionIndex] ?: (sec.durationMinutes * 60_000L)
        // The same LongRef goes to both the timer and its disposer, so they share one value.
        val lastRemainingMs = Ref.LongRef().apply { element = millis }
        remainingSecs.intValue = (millis / 1000).toInt()
        val timer = ExamTimer(
            millis, lastRemainingMs, Ref.IntRef(), sectionIndex, remainingSecs, remainingMs, save, examSession.startTime,
            answers, secIdx, partIdx, qIdx, completedSecs, timerExpired
        )
        timer.start()
        // Changing section disposes this timer before the next section's effect starts.
        ExamTimerDisposer(
            timer, sectionIndex, lastRemainingMs, completedSecs, remainingMs, save, examSession.startTime,
            answers, secIdx, partIdx, qIdx
        )
    }
    // The flag is cleared before completeSection, so a later section's expiry can set it again and
    // retrigger this effect.
    LaunchedEffect(timerExpired.value) {
        if (timerExpired.value) {
            timerExpired.value = false
            completeSection()
        }
    }

    // Leaving the app keeps the answers, the position and the time left.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // Only a running timed section stores its time on pause; speaking saves through
        // onPersistRemaining. The time is stored at whole-second precision, so 125 s left becomes
        // 125000 ms.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE && secIdx.intValue !in completedSecs.value &&
                exam.sections[secIdx.intValue].type != SectionType.SPEAKING) {
                remainingMs.value = remainingMs.value + (secIdx.intValue to remainingSecs.intValue * 1000L)
                persist()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        ExamObserverDisposer(lifecycleOwner, observer)
    }

    // Listening: a part without its own recording goes on with the section's earlier one.
    val audioState = remember { mutableStateOf(ExamAudioController.State.IDLE) }
    val audioError = remember { mutableStateOf<String?>(null) }
    // Created once per composition. Its callbacks write audioState and audioError, which the
    // AudioBar reads.
    val audio = remember { ExamAudioController(context, { audioState.value = it }, { audioError.value = it }) }
    // For parts with files [a, none, b], parts 0 and 1 play a and part 2 plays b. The effect is
    // keyed on the file, so moving between parts that share a file does not reload it.
    val audioFile = if (section.type == SectionType.LISTENING && !submitting.value)
        section.parts.take(partIdx.intValue + 1).mapNotNull { it.audioFileName }.lastOrNull() else null
    DisposableEffect(audioFile) {
        audioFile?.let { audio.load(it) }
        ExamAudioDisposer(audio)
    }

    Box(Modifier.fillMaxSize().background(Color(0xFFF2F2F7)).statusBarsPadding()) {
        // The speaking page shows only until its section is completed; after that the question
        // page takes over.
        if (section.type == SectionType.SPEAKING && secIdx.intValue !in completedSecs.value) {
            SpeakingSectionPage(
                section = section, tts = tts, ttsReady = ttsReady,
                startSecs = ((remainingMs.value[secIdx.intValue] ?: (section.durationMinutes * 60_000L)) / 1000).toInt(),
                recs = recs,
                onPersistRemaining = { s ->
                    if (!submitting.value) {
                        // Speaking reports whole seconds, stored as milliseconds for the current
                        // section.
                        remainingMs.value = remainingMs.value + (secIdx.intValue to s * 1000L)
                        persist()
                    }
                },
                onExit = { showExit.value = true },
                onTimeUp = { completeSection() },
                onDone = { if (secIdx.intValue == exam.sections.lastIndex) showSubmit.value = true else completeSection() },
            )
        } else {
            // flatIndex counts from the start of the section; with parts of 5 and 4 questions,
            // partIdx 2 and qIdx 1 give 5 + 4 + 1 = 10.
            val items = section.parts.flatMap { it.questions }
            val flatIndex = section.parts.take(partIdx.intValue).sumOf { it.questions.size } + qIdx.intValue
            val part = section.parts[partIdx.intValue]
            // Requires partIdx and qIdx to be in range for this section, or these lookups throw.
            val question = part.questions[qIdx.intValue]
            Column(Modifier.fillMaxSize()) {
                Row(
                    Modifier.fillMaxWidth().background(BrandColors.darkNavy).padding(horizontal = 8.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    TextButton(onClick = { showExit.value = true }, content = S.examExitButtonLabel)
                    Text(
                        "${exam.level.raw} · ${section.type.labelZh}", color = Color.White, fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f)
                    )
                    Text(mmss(remainingSecs.intValue), color = Color.White, fontSize = 16.sp)
                }
                LazyRow(
                    Modifier.fillMaxWidth().background(Color.White).padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Keys are question ids, which must be unique within the section.
                    items(
                        items.size,
                        key = ExamItemKey({ _, q -> (q as ExamQuestion).id }, items),
                        contentType = ExamItemType(items)
                    ) { i -> ExamQuestionItem(items, flatIndex, section, answers, partIdx, qIdx)(this, i) }
                }
                Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
                    Text(part.partName, fontSize = 18.sp, fontWeight = FontWeight.Bold, color = BrandColors.textPrimary)
                    Text(part.instructions, fontSize = 14.sp, color = BrandColors.textSecondary)
                    if (audioFile != null) {
                        Spacer(Modifier.height(8.dp))
                        // Playing or paused toggles playback. Any other state, including ENDED and
                        // ERROR, loads the file again.
                        AudioBar(audioState.value, audioError.value) {
                            if (audioState.value == ExamAudioController.State.PLAYING ||
                                audioState.value == ExamAudioController.State.PAUSED) audio.togglePlayPause()
                            else audio.load(audioFile)
                        }
                    }
                    part.passage?.let {
                        Spacer(Modifier.height(8.dp))
                        Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
                            Text(it, fontSize = 15.sp, modifier = Modifier.padding(12.dp))
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                    // The number shown is flatIndex + 1, so numbering restarts in each section.
                    // Each answer replaces the map with a new one, so the state change is seen.
                    QuestionBody(flatIndex + 1, question, answers.value[question.id] ?: "") { a ->
                        answers.value = answers.value + (question.id to a)
                    }
                }
                Row(Modifier.fillMaxWidth().background(Color.White).padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Disabled at the first question of a section; going back never crosses into
                    // an earlier section.
                    OutlinedButton(
                        onClick = { locate(section, flatIndex - 1).let { (p, q) -> partIdx.intValue = p; qIdx.intValue = q } },
                        enabled = flatIndex > 0, modifier = Modifier.weight(1f)
                    ) { Text("上一题") }
                    // On the last question of a section, the final section asks for confirmation,
                    // while earlier sections complete without a dialog.
                    val last = flatIndex == items.lastIndex
                    Button(
                        onClick = {
                            when {
                                !last -> locate(section, flatIndex + 1).let { (p, q) -> partIdx.intValue = p; qIdx.intValue = q }
                                secIdx.intValue == exam.sections.lastIndex -> showSubmit.value = true
                                else -> completeSection()
                            }
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = BrandColors.primary),
                        modifier = Modifier.weight(1f)
                    ) { Text(if (!last) "下一题" else if (secIdx.intValue == exam.sections.lastIndex) "交卷" else "下一部分") }
                }
            }
        }
        // The overlay covers the page from the start of submit until onSubmit takes over.
        if (submitting.value) {
            Column(
                Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)),
                verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(color = BrandColors.primary)
                Text("正在评分，请稍候…", color = Color.White, modifier = Modifier.padding(top = 12.dp))
            }
        }
    }

    // Exiting stores the time left only for a running timed section, then saves and closes;
    // speaking sections rely on their own saves.
    if (showExit.value) {
        AlertDialog(
            onDismissRequest = { showExit.value = false },
            title = S.exitDialogTitle,
            text = S.exitDialogText,
            confirmButton = {
                TextButton(onClick = {
                    showExit.value = false
                    if (secIdx.intValue !in completedSecs.value && section.type != SectionType.SPEAKING)
                        remainingMs.value = remainingMs.value + (secIdx.intValue to remainingSecs.intValue * 1000L)
                    persist()
                    onClose()
                }, content = S.exitConfirmLabel)
            },
            dismissButton = { TextButton(onClick = { showExit.value = false }, content = S.exitDismissLabel) }
        )
    }
    if (showSubmit.value) {
        // A speaking question counts as answered once it has a recorded take.
        val answered = exam.sections.sumOf { s -> s.parts.sumOf { p -> p.questions.count { answers.value[it.id]?.isNotBlank() == true } } } +
            recs.value.size
        // Dismissing or cancelling only hides the dialog; confirming hides it and then calls
        // submit.
        AlertDialog(
            onDismissRequest = { showSubmit.value = false },
            title = S.submitDialogTitle,
            text = { Text("已作答 $answered / ${exam.totalQuestions} 题，提交后将无法修改。") },
            confirmButton = { TextButton(onClick = { showSubmit.value = false; submit() }, content = S.submitConfirmLabel) },
            dismissButton = { TextButton(onClick = { showSubmit.value = false }, content = S.submitDismissLabel) }
        )
    }
}

@Composable
private fun AudioBar(state: ExamAudioController.State, error: String?, onToggle: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(10.dp)).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label shows pause only while PLAYING; every other state offers play.
        Button(onClick = onToggle, colors = ButtonDefaults.buttonColors(containerColor = BrandColors.primary)) {
            Text(if (state == ExamAudioController.State.PLAYING) "⏸ 暂停" else "▶ 播放")
        }
        Text(
            when (state) {
                ExamAudioController.State.LOADING -> "音频加载中…"
                ExamAudioController.State.PLAYING -> "正在播放"
                ExamAudioController.State.PAUSED -> "已暂停"
                ExamAudioController.State.ENDED -> "播放结束"
                ExamAudioController.State.ERROR -> error ?: "播放失败"
                ExamAudioController.State.IDLE -> ""
            },
            color = BrandColors.textSecondary, fontSize = 13.sp, modifier = Modifier.padding(start = 12.dp)
        )
    }
}

@Composable
private fun QuestionBody(number: Int, q: ExamQuestion, answer: String, onAnswer: (String) -> Unit) {
    Text("$number. ${q.questionText}", fontSize = 16.sp, color = BrandColors.textPrimary)
    Spacer(Modifier.height(10.dp))
    when (q.type) {
        // Letters follow option order, A, B, C and so on. The saved answer is trimmed and compared
        // case-insensitively, so " b" selects B.
        QuestionType.MULTIPLE_CHOICE -> q.options.orEmpty().forEachIndexed { i, opt ->
            val letter = ('A' + i).toString()
            val selected = answer.trim().equals(letter, ignoreCase = true)
            Row(
                Modifier.fillMaxWidth().padding(vertical = 4.dp)
                    .background(if (selected) BrandColors.primaryLight else Color.White, RoundedCornerShape(10.dp))
                    .border(1.dp, if (selected) BrandColors.primary else Color(0xFFE5E5EA), RoundedCornerShape(10.dp))
                    .selectable(selected) { onAnswer(letter) }.padding(12.dp)
            ) {
                Text("$letter. ", fontWeight = FontWeight.Bold, color = BrandColors.textPrimary)
                Text(opt, color = BrandColors.textPrimary)
            }
        }
        QuestionType.FILL_IN_BLANK -> OutlinedTextField(
            value = answer, onValueChange = onAnswer, singleLine = true,
            placeholder = S.answerPlaceholder, modifier = Modifier.fillMaxWidth()
        )
        QuestionType.WRITING -> {
            OutlinedTextField(
                value = answer, onValueChange = onAnswer, placeholder = S.essayPlaceholder,
                modifier = Modifier.fillMaxWidth().heightIn(min = 200.dp)
            )
            // The counter updates with every keystroke.
            val words = countWords(answer)
            // A max of 0 or null adds no upper bound, while any present min is shown. For example,
            // min 100 and max 150 show both parts joined by a comma.
            val range = listOfNotNull(q.minWords?.let { "至少 $it 词" }, q.maxWords?.takeIf { it > 0 }?.let { "最多 $it 词" })
            Text("已写 $words 词" + if (range.isEmpty()) "" else "（${range.joinToString("，")}）",
                fontSize = 12.sp, color = BrandColors.textSecondary, modifier = Modifier.padding(top = 4.dp))
        }
        // Speaking questions are answered on the speaking page, so only a placeholder card appears
        // here.
        QuestionType.SPEAKING -> Card(
            Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White),
            content = S.speakingPlaceholderCard
        )
    }
}

/**
 * Zero-pads minutes and seconds to two digits: 125 becomes 02:05. Minutes are not capped, so 6000
 * becomes 100:00.
 */
internal fun mmss(s: Int) = "%02d:%02d".format(s / 60, s % 60)

/*
 * Runs the timed speaking section of an exam, where questions from every part are flattened into
 * one list and the current one is read aloud by TTS whenever the index changes or TTS becomes
 * ready. Tapping the record button starts a recorder held in RecState. Both the button and the
 * per-take limit timer stop it through stopRec, which keeps one take per question in recs and
 * publishes a TransState. A TransState with a null outcome launches transcription, and its result
 * is written back into both recs and transcription. A section countdown runs until the time-out
 * flag flips, which triggers onTimeUp, and navigation is locked while recording.
 */
package com.alvenix.app.ui.screens.exam

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.speech.tts.TextToSpeech
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvenix.app.data.model.ExamSection
import com.alvenix.app.ui.BrandColors
import com.alvenix.app.util.AudioRecordingHelper
import java.io.File
import kotlin.jvm.internal.Ref

/** The recording in progress for the current speaking question. */
class RecState(val recorder: MediaRecorder, val file: File)

/** Transcription of the last take of question [questionIndex]; a null outcome means it is still running. */
data class TransState(val questionIndex: Int, val outcome: TranscriptionOutcome?)

/** The kept take of one speaking question; [outcome] is null until it is transcribed. */
data class RecResult(val questionIndex: Int, val file: File, val seconds: Float, val outcome: TranscriptionOutcome?)

/** Stops a running recording and keeps it as the take of question [currentIndex]; a no-op when not recording. */
internal fun stopRec(
    isRec: MutableState<Boolean>,
    recorder: MutableState<RecState?>,
    recDur: MutableFloatState,
    transcription: MutableState<TransState?>,
    currentIndex: MutableIntState,
    recs: MutableState<List<RecResult>>,
) {
    /**
     * The guard means a stop from the button and a later one from the limit timer cannot both keep
     * a take.
     */
    if (!isRec.value) return
    val recording = recorder.value
    /**
     * The recorder is stopped before isRec flips, because flipping isRec disposes the limit-timer
     * effect.
     */
    AudioRecordingHelper.safeStopAndRelease(recording?.recorder)
    isRec.value = false
    recorder.value = null
    if (recording != null) {
        // A file of 1000 bytes or less holds no speech and is not sent for transcription.
        val outcome = if (AudioRecordingHelper.isRecordingValid(recording.file)) null else TranscriptionOutcome.NoSpeech
        val take = RecResult(currentIndex.intValue, recording.file, recDur.floatValue, outcome)
        // Any earlier take of the same question is dropped before appending. For example, takes
        // for questions 0 and 2 plus a new take of 0 become [take 2, new take 0].
        recs.value = recs.value.filter { it.questionIndex != currentIndex.intValue } + take
        // A changed value restarts the LaunchedEffect keyed on transcription, and that effect
        // sends pending takes for transcription.
        transcription.value = TransState(currentIndex.intValue, outcome)
    }
    /**
     * This runs whether or not a recording object existed, so the next take's counter starts from
     * zero.
     */
    recDur.floatValue = 0f
}

/** The speaking section: the TTS examiner reads each question, the candidate records one answer per question. */
@Composable
internal fun SpeakingSectionPage(
    section: ExamSection,
    tts: TextToSpeech?,
    ttsReady: Boolean,
    startSecs: Int,
    recs: MutableState<List<RecResult>>,
    onPersistRemaining: (Int) -> Unit,
    onExit: () -> Unit,
    onTimeUp: () -> Unit,
    onDone: () -> Unit,
) {
    val context = LocalContext.current
    // Each question is paired with its part so the page can show the part's name and instructions.
    // currentIndex indexes this flattened list, not a single part.
    val questions = remember(section) { section.parts.flatMap { p -> p.questions.map { p to it } } }
    val currentIndex = remember { mutableIntStateOf(0) }
    val isRec = remember { mutableStateOf(false) }
    val recorder = remember { mutableStateOf<RecState?>(null) }
    val recDur = remember { mutableFloatStateOf(0f) }
    val transcription = remember { mutableStateOf<TransState?>(null) }
    // The value is seeded from startSecs only on first composition, so later changes to startSecs
    // are ignored here.
    val remainingSecs = remember { mutableIntStateOf(startSecs) }
    val sectionTimedOut = remember { mutableStateOf(false) }
    val player = remember { mutableStateOf<MediaPlayer?>(null) }

    // While the flag is false, a section timer runs from the seconds left. When it turns true,
    // this effect is disposed through the returned disposer and replaced by a no-op.
    DisposableEffect(sectionTimedOut.value) {
        if (sectionTimedOut.value) return@DisposableEffect SpeakingNoopDisposer()
        val timer = SpeakingTimer(Ref.IntRef(), onPersistRemaining, remainingSecs, sectionTimedOut,
            remainingSecs.intValue * 1000L).start()
        SpeakingSectionDisposable(timer, tts, onPersistRemaining, isRec, recorder, recDur, transcription, currentIndex,
            recs, remainingSecs)
    }
    LaunchedEffect(sectionTimedOut.value) { if (sectionTimedOut.value) onTimeUp() }
    // This releases any playback player when the page leaves composition.
    DisposableEffect(Unit) { onDispose { player.value?.release() } }

    // questions must be non-empty, and currentIndex must stay within 0..lastIndex, or this lookup
    // throws.
    val (part, question) = questions[currentIndex.intValue]
    // QUEUE_FLUSH drops whatever TTS is saying, so a repeat or a new question interrupts the
    // previous reading.
    val speak = { tts?.speak(question.questionText, TextToSpeech.QUEUE_FLUSH, null, question.id) }
    // Nothing is spoken before TTS is ready. Becoming ready reads the current question once.
    LaunchedEffect(currentIndex.intValue, ttsReady) { if (ttsReady) speak() }

    // Counts the seconds of the take and stops it at the recording limit.
    DisposableEffect(isRec.value) {
        if (!isRec.value) return@DisposableEffect SpeakingNoopDisposer()
        val limitMs = AudioRecordingHelper.MAX_RECORDING_SECONDS * 1000L
        val limit = object : CountDownTimer(limitMs, 1000) {
            // Elapsed seconds are the limit minus the time left. For example, a 60000 ms limit
            // with 45000 ms remaining gives 15.0.
            override fun onTick(ms: Long) { recDur.floatValue = (limitMs - ms) / 1000f }
            override fun onFinish() { stopRec(isRec, recorder, recDur, transcription, currentIndex, recs) }
        }.start()
        // Cancelling on dispose stops a take ended by the button from being stopped again later by
        // this timer.
        onDispose { limit.cancel() }
    }
    LaunchedEffect(transcription.value) {
        val t = transcription.value ?: return@LaunchedEffect
        val take = recs.value.firstOrNull { it.questionIndex == t.questionIndex }
        // Only takes with a null outcome are transcribed. NoSpeech or finished results, or a
        // question whose take is gone, end the effect here.
        if (t.outcome != null || take == null) return@LaunchedEffect
        val outcome = transcribeTake(take.file, questions[t.questionIndex].second.questionText, userPhone(context))
        // Identity comparison writes the result only into the exact take that was sent. A take
        // re-recorded during transcription keeps its own outcome.
        recs.value = recs.value.map { if (it === take) it.copy(outcome = outcome) else it }
        // This changes the effect's key again, but the relaunched effect returns at once because
        // the outcome is now non-null.
        transcription.value = t.copy(outcome = outcome)
    }

    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().background(BrandColors.darkNavy).padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextButton(onClick = onExit, content = ComposableSingletonsExamActivity.speakingExitButtonLabel)
            Text("口语测试 ${currentIndex.intValue + 1}/${questions.size}", color = Color.White, fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            Text(mmss(remainingSecs.intValue), color = Color.White, fontSize = 16.sp)
        }
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
            Text(part.partName, fontSize = 18.sp, fontWeight = FontWeight.Bold, color = BrandColors.textPrimary)
            Text(part.instructions, fontSize = 14.sp, color = BrandColors.textSecondary)
            Spacer(Modifier.height(12.dp))
            Text(question.questionText, fontSize = 16.sp, color = BrandColors.textPrimary)
            // Repeating is disabled while recording so the examiner's voice is not spoken over the
            // candidate's answer.
            TextButton(onClick = { speak() }, enabled = ttsReady && !isRec.value,
                content = ComposableSingletonsExamActivity.repeatQuestionLabel)
            Spacer(Modifier.height(12.dp))
            Button(
                onClick = {
                    if (isRec.value) stopRec(isRec, recorder, recDur, transcription, currentIndex, recs)
                    else try {
                        // TTS is silenced before the microphone opens so the question reading is
                        // not captured in the take.
                        tts?.stop()
                        val file = AudioRecordingHelper.newAudioFile(context, currentIndex.intValue)
                        // If starting the recorder throws, recorder and isRec stay unchanged and
                        // only the toast is shown.
                        recorder.value = RecState(AudioRecordingHelper.startRecorder(context, file), file)
                        recDur.floatValue = 0f
                        isRec.value = true
                    } catch (e: Exception) {
                        android.util.Log.e("ExamSpeak", "recording failed to start", e)
                        Toast.makeText(context, "无法开始录音，请检查麦克风权限", Toast.LENGTH_LONG).show()
                    }
                },
                colors = ButtonDefaults.buttonColors(containerColor = if (isRec.value) BrandColors.coral else BrandColors.primary),
                modifier = Modifier.fillMaxWidth()
            ) { Text(if (isRec.value) "■ 停止录音 (${recDur.floatValue.toInt()}s)" else "● 开始录音") }
            val take = recs.value.firstOrNull { it.questionIndex == currentIndex.intValue }
            if (take != null && !isRec.value) {
                Text(
                    "已录音 ${take.seconds.toInt()} 秒 · " + when (val o = take.outcome) {
                        null -> "识别中…"
                        is TranscriptionOutcome.Text -> "识别结果：${o.text}"
                        TranscriptionOutcome.NoSpeech -> "未检测到有效语音"
                        TranscriptionOutcome.Failed -> "识别失败"
                    },
                    fontSize = 13.sp, color = BrandColors.textSecondary, modifier = Modifier.padding(top = 8.dp)
                )
                // The previous player is released before a new one is built, so only one playback
                // runs. The completion callback releases it and clears the state, and a failed
                // creation just leaves null.
                OutlinedButton(onClick = {
                    player.value?.release()
                    player.value = try {
                        AudioRecordingHelper.createPlayer(take.file) { player.value?.release(); player.value = null }.also { it.start() }
                    } catch (e: Exception) { null }
                }) { Text("▶ 回放") }
            }
        }
        Row(Modifier.fillMaxWidth().background(Color.White).padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Decrementing is only enabled above zero and not while recording, so the index cannot
            // go negative.
            OutlinedButton(onClick = { currentIndex.intValue-- }, enabled = currentIndex.intValue > 0 && !isRec.value, modifier = Modifier.weight(1f)) { Text("上一题") }
            val last = currentIndex.intValue == questions.lastIndex
            Button(
                onClick = { if (last) onDone() else currentIndex.intValue++ }, enabled = !isRec.value,
                colors = ButtonDefaults.buttonColors(containerColor = BrandColors.primary), modifier = Modifier.weight(1f)
            ) { Text(if (last) "完成口语" else "下一题") }
        }
    }
}

/*
 * Runs one speaking topic as a practice session, then shows its AI report. The practice screen
 * keeps one recorded file per question in a state map keyed by question index. The text-to-speech
 * engine, MediaRecorder and MediaPlayer are held in remembered state and handed to disposable
 * effects, while the preparation countdown and the per-recording timer run as launched effects.
 * The done button sends the map for scoring on the activity's network scope. The report screen
 * reads the scoring JSON into a SpeakingScoreResult, converts it to the level's Cambridge scale
 * and grade, and can export it all to a PDF.
 */
package com.alvenix.app.ui.screens.practice

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.speech.tts.TextToSpeech
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvenix.app.data.model.ExamLevel
import com.alvenix.app.data.model.SpeakingScoreResult
import com.alvenix.app.data.model.SpeakingTopic
import com.alvenix.app.ui.BrandColors
import com.alvenix.app.ui.screens.exam.mmss
import com.alvenix.app.util.AudioRecordingHelper
import com.alvenix.app.util.PdfExportHelper
import com.alvenix.app.util.PracticeQuotaHelper
import com.alvenix.app.util.SecureStorage
import java.io.File
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import com.alvenix.app.ui.screens.practice.ComposableSingletonsSpeakingPracticeActivityKt as S

/**
 * One topic: the examiner voice reads the questions, the preparation time counts down, each question
 * gets its own recording (stopped by hand or at the topic's speaking time), which can be played back
 * and re-recorded; "完成" sends the recordings for scoring.
 */
@Composable
internal fun SpeakingPracticeScreen(
    level: ExamLevel,
    topic: SpeakingTopic,
    onBack: () -> Unit,
    onScored: (List<String>, JSONObject) -> Unit
) {
    val context = LocalContext.current
    // Holds only takes that passed isRecordingValid, keyed by question index; an index with no
    // entry shows the start button and is sent as unanswered.
    val recordings = remember { mutableStateMapOf<Int, File>() }
    val recorder = remember { mutableStateOf<MediaRecorder?>(null) }
    val player = remember { mutableStateOf<MediaPlayer?>(null) }
    val tts = remember { mutableStateOf<TextToSpeech?>(null) }
    val scoring = remember { mutableStateOf(false) }
    val scoreError = remember { mutableStateOf<String?>(null) }
    // -1 means nothing is recording; otherwise it is the index of the question whose take is
    // running, which is also the key of the timer effect below.
    var recordingIndex by remember { mutableStateOf(-1) }
    var recordingFile by remember { mutableStateOf<File?>(null) }
    var playingIndex by remember { mutableStateOf(-1) }
    // Seconds into the current take; reset to 0 in startRecording before recordingIndex changes,
    // so each take's timer starts from zero.
    var elapsed by remember { mutableStateOf(0) }
    var prepLeft by remember { mutableStateOf(topic.preparationSeconds) }
    // Every take is capped at the smaller of the topic's speaking time and the helper's cap, e.g.
    // a topic with 45 speaking seconds under a larger cap stops at 45 s.
    val limit = minOf(topic.speakingSeconds, AudioRecordingHelper.MAX_RECORDING_SECONDS)

    // The effect returns RecordingDisposable, so its dispose step runs when this screen leaves
    // composition.
    DisposableEffect(Unit) { RecordingDisposable(recorder, player) }
    DisposableEffect(Unit) {
        // lateinit lets the init listener refer to the engine it belongs to; the listener runs
        // after construction, once the assignment has happened.
        lateinit var engine: TextToSpeech
        engine = TextToSpeech(context) { status ->
            if (status != TextToSpeech.SUCCESS) return@TextToSpeech
            // setLanguage returns a negative code when the language is missing or unsupported, so
            // UK English falls back to US English.
            if (engine.setLanguage(Locale.UK) < 0) engine.setLanguage(Locale.US)
            // tts is published only after a successful init, so the listen buttons do nothing
            // until the engine is ready; the opening call assumes at least one question, since
            // first() throws on an empty list.
            tts.value = engine
            // The examiner opens by reading the first question (a long turn's only prompt).
            engine.speak(topic.questions.first(), TextToSpeech.QUEUE_FLUSH, null, topic.id)
        }
        // The engine built here is handed to TtsDisposable as the effect's result, tying its
        // disposal to this screen's lifetime.
        TtsDisposable(engine)
    }
    LaunchedEffect(Unit) {
        // Counts down once per second while prepLeft is positive. Starting a recording zeroes it,
        // and the pending tick may take it to -1, which the > 0 check on the label still hides.
        while (prepLeft > 0) { delay(1000); prepLeft-- }
    }

    fun stopPlayback() {
        // stop and release are wrapped separately, so a failing stop still lets release run; the
        // state is then cleared so no later call reuses the player.
        player.value?.let { runCatching { it.stop() }; runCatching { it.release() } }
        player.value = null
        playingIndex = -1
    }

    fun stopRecording() {
        // The index is read before recordingIndex is reset to -1, because the take is stored under
        // it afterwards.
        val index = recordingIndex
        AudioRecordingHelper.safeStopAndRelease(recorder.value)
        recorder.value = null
        recordingIndex = -1
        val file = recordingFile
        // A take that fails isRecordingValid is not stored, so any earlier take for that question
        // stays in place and a toast asks for a new recording.
        if (AudioRecordingHelper.isRecordingValid(file)) recordings[index] = file!!
        else Toast.makeText(context, "录音太短，请重新录音", Toast.LENGTH_SHORT).show()
    }

    // Order matters: playback stops, a running take is finished and saved under its own index, and
    // the examiner voice and preparation countdown end before the new recorder starts.
    fun startRecording(index: Int) {
        stopPlayback()
        if (recordingIndex >= 0) stopRecording()
        tts.value?.stop()
        prepLeft = 0
        val file = AudioRecordingHelper.newAudioFile(context, index)
        try {
            // recordingFile, elapsed and recordingIndex change only after startRecorder succeeds,
            // so a failed start leaves the timer effect idle and shows only the permission toast.
            recorder.value = AudioRecordingHelper.startRecorder(context, file)
            recordingFile = file
            elapsed = 0
            recordingIndex = index
        } catch (e: Exception) {
            Toast.makeText(context, "无法开始录音，请检查麦克风权限", Toast.LENGTH_LONG).show()
        }
    }

    fun play(index: Int) {
        // Any current playback is stopped first, so starting one take ends the other; a question
        // with no stored take returns without playing.
        stopPlayback()
        val file = recordings[index] ?: return
        try {
            // The callback handed to createPlayer is stopPlayback, which clears the player and the
            // playing index.
            player.value = AudioRecordingHelper.createPlayer(file) { stopPlayback() }.also { it.start() }
            playingIndex = index
        } catch (e: Exception) {
            Toast.makeText(context, "无法播放录音", Toast.LENGTH_SHORT).show()
        }
    }

    // Keyed on recordingIndex: each new take restarts the loop, and a manual stop sets the key to
    // -1, which cancels the running loop and returns at once.
    LaunchedEffect(recordingIndex) {
        if (recordingIndex < 0) return@LaunchedEffect
        // Ticks each second until the cap; e.g. with limit 45 the take is stopped and saved after
        // the 45th tick unless the user stopped it first.
        while (elapsed < limit) { delay(1000); elapsed++ }
        stopRecording()
    }

    // Back is ignored while scoring, so the screen cannot be left with a request in flight.
    Scaffold(
        topBar = { SpeakingTopBar(S.practiceTitle) { if (!scoring.value) onBack() } },
        bottomBar = {
            Button(
                onClick = {
                    if (recordingIndex >= 0) stopRecording()
                    stopPlayback()
                    scoring.value = true
                    SpeakingPracticeActivity.networkScope.launch {
                        // A take still running is stopped and saved before submitting, so it is
                        // part of the map; the scoring and scoreError states are handed over for
                        // the result to be reported.
                        scoreSpeakingPractice(context, level, topic, recordings, onScored, scoring, scoreError)
                    }
                },
                enabled = !scoring.value,
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = BrandColors.primary),
                content = S.doneLabel
            )
        },
        containerColor = BrandColors.background
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(topic.partLabel, color = BrandColors.textSecondary, fontSize = 13.sp)
            Text(topic.title, color = BrandColors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // Preparation time is shown only while it is positive.
            if (prepLeft > 0) Text("准备时间：$prepLeft 秒", color = BrandColors.coral, fontSize = 14.sp)
            if (topic.scenePrompt.isNotEmpty()) {
                SpeakingCard { Text(topic.scenePrompt, color = BrandColors.textPrimary, fontSize = 14.sp) }
            }
            topic.questions.forEachIndexed { index, question ->
                SpeakingCard {
                    // Questions are shown as 1-based, while recordings and TTS utterance ids use
                    // the 0-based index.
                    Text("Q${index + 1}. $question", color = BrandColors.textPrimary, fontSize = 15.sp)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        TextButton(
                            onClick = { tts.value?.speak(question, TextToSpeech.QUEUE_FLUSH, null, "${topic.id}_$index") },
                            content = S.listenLabel
                        )
                        // Each question has three states: being recorded (stop button with elapsed
                        // and cap time), has a stored take (playback toggle and re-record), or
                        // nothing yet (start button).
                        when {
                            recordingIndex == index -> Button(
                                onClick = { stopRecording() },
                                colors = ButtonDefaults.buttonColors(containerColor = BrandColors.error)
                            ) { Text("⏹ 停止录音 ${mmss(elapsed)} / ${mmss(limit)}", color = Color.White) }
                            recordings[index] != null -> {
                                TextButton(onClick = { if (playingIndex == index) stopPlayback() else play(index) }) {
                                    Text(if (playingIndex == index) "⏸ 停止回放" else "▶ 回放", color = BrandColors.primary)
                                }
                                // Re-recording goes through startRecording, which overwrites the
                                // stored take only when the new one is valid.
                                TextButton(onClick = { startRecording(index) }, enabled = !scoring.value, content = S.reRecordLabel)
                            }
                            else -> Button(
                                onClick = { startRecording(index) },
                                enabled = !scoring.value,
                                colors = ButtonDefaults.buttonColors(containerColor = BrandColors.primary)
                            ) { Text("🎙 开始录音", color = Color.White) }
                        }
                    }
                }
            }
        }
    }
    // Drawn after the Scaffold, so the spinner sits above the whole screen while scoring.
    if (scoring.value) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(color = BrandColors.primary)
                Text("AI 评分中…", color = BrandColors.textSecondary)
            }
        }
    }
    // The dialog shows while scoreError holds a message; both dismiss and confirm clear it.
    scoreError.value?.let { message ->
        AlertDialog(
            onDismissRequest = { scoreError.value = null },
            title = S.scoreErrorTitle,
            text = { Text(message) },
            confirmButton = { TextButton(onClick = { scoreError.value = null }, content = S.scoreErrorConfirmLabel) }
        )
    }
}

/**
 * Shared card shell for both screens: full width, rounded, padded column content.
 */
@Composable
private fun SpeakingCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = BrandColors.card)
    ) { Column(Modifier.padding(14.dp), content = content) }
}

/** The AI report: Cambridge scale score and grade, the criteria, the transcripts and the advice. */
@Composable
internal fun SpeakingFeedbackScreen(feedback: SpeakingScreen.Feedback, onDone: () -> Unit) {
    val context = LocalContext.current
    // Destructured by position, so the Feedback components must stay in this order: level, topic,
    // transcripts, AI JSON.
    val (level, topic, transcripts, ai) = feedback
    // A response without a scores object gives an empty one, so every criterion and the total read
    // as 0.0.
    val scores = ai.optJSONObject("scores") ?: JSONObject()
    fun score(key: String) = scores.optDouble(key, 0.0)
    // The feedback text comes from scores.feedback, then the top-level feedback, then "".
    // Transcripts are paired with questions by index, and a question with no transcript gets "".
    val result = SpeakingScoreResult(
        score("grammar_vocabulary"), score("pronunciation"), score("interactive_communication"),
        score("global_achievement"), score("discourse_management"), score("total"),
        scores.optString("feedback", ai.optString("feedback", "")),
        topic.questions.mapIndexed { i, q -> q to transcripts.getOrNull(i).orEmpty() }
    )
    // Argument order differs from the constructor: grammar, discourse, pronunciation, interaction,
    // global achievement, then the level.
    val cambridge = PracticeQuotaHelper.toCambridgeScaleSpeaking(
        result.grammarVocabulary, result.discourseManagement, result.pronunciation,
        result.interactiveCommunication, result.globalAchievement, level
    )
    val cambridgeMax = PracticeQuotaHelper.cambridgeScaleMax(level)
    val grade = PracticeQuotaHelper.cambridgeGrade(cambridge, level)
    // Triples of label, score and weight for the criteria this level uses; the rows and the raw
    // maximum below are both built from them.
    val dimensions = result.dimensionsForLevel(level)

    Scaffold(topBar = S.feedbackTopBar, containerColor = BrandColors.background) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(topic.title, color = BrandColors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            SpeakingCard {
                Text("Cambridge Scale", color = BrandColors.textSecondary, fontSize = 13.sp)
                Text("$cambridge / $cambridgeMax", color = BrandColors.primary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                Text(
                    grade, fontWeight = FontWeight.SemiBold,
                    color = if (PracticeQuotaHelper.isGradePassed(grade)) BrandColors.success else BrandColors.coral
                )
                // Each criterion is out of 5, so the maximum is the sum of the weights times 5;
                // e.g. weights 1, 1, 1 and 2 give a maximum of 25.
                Text(
                    "总分 ${"%.1f".format(result.totalRaw)} / ${dimensions.sumOf { it.third } * 5}",
                    color = BrandColors.textSecondary, fontSize = 13.sp
                )
            }
            SpeakingCard {
                dimensions.forEach { (label, value, weight) ->
                    Row(Modifier.fillMaxWidth()) {
                        // Labels may contain line breaks, which are flattened to spaces for the
                        // one-line row.
                        Text(label.replace("\n", " "), Modifier.weight(1f), color = BrandColors.textPrimary, fontSize = 14.sp)
                        Text("${"%.1f".format(value)} / 5  ×$weight", color = BrandColors.textPrimary, fontSize = 14.sp)
                    }
                }
            }
            if (result.feedback.isNotBlank()) SpeakingCard { Text(result.feedback, color = BrandColors.textPrimary, fontSize = 14.sp) }
            SpeakingCard {
                result.transcripts.forEachIndexed { i, (question, answer) ->
                    Text("Q${i + 1}: $question", color = BrandColors.textSecondary, fontSize = 13.sp)
                    // A blank transcript means the question had no valid take, so a placeholder is
                    // shown.
                    Text(answer.ifBlank { "（无录音）" }, color = BrandColors.textPrimary, fontSize = 14.sp)
                    Spacer(Modifier.height(6.dp))
                }
            }
            // Each tip list gets its own card, shown only when its array is present and non-empty.
            listOf("fluency_tips" to "💨 流利度建议", "next_steps" to "🎯 下一步建议").forEach { (key, title) ->
                val tips = ai.optJSONArray(key) ?: JSONArray()
                if (tips.length() > 0) SpeakingCard {
                    Text(title, color = BrandColors.textPrimary, fontWeight = FontWeight.SemiBold)
                    for (i in 0 until tips.length()) Text("• ${tips.optString(i)}", color = BrandColors.textPrimary, fontSize = 14.sp)
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(bottom = 16.dp)) {
                // The export sends each question with an answer key only when the transcript is
                // not blank, together with the raw AI JSON and the computed scale, maximum and
                // grade; a missing phone number becomes "".
                OutlinedButton(
                    onClick = {
                        val qa = JSONArray()
                        result.transcripts.forEach { (question, answer) ->
                            qa.put(JSONObject().put("question", question).apply { if (answer.isNotBlank()) put("answer", answer) })
                        }
                        PdfExportHelper.exportSpeakingReport(
                            context, topic.title, level.name, SecureStorage.getPhone(context) ?: "",
                            qa.toString(), ai.toString(), cambridge, cambridgeMax, grade
                        )
                    },
                    modifier = Modifier.weight(1f),
                    content = S.exportReportLabel
                )
                Button(
                    onClick = onDone,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = BrandColors.primary),
                    content = S.doneLabel
                )
            }
        }
    }
}

/*
 * Shows one course level as a coloured header, then a spinner, an error with retry, or a lazy list
 * of units and lessons, all chosen from remembered state. loadCourseLevel fills loading, errorMsg
 * and courseLevel, both on first composition and on retry. Lesson taps go through onLessonClick,
 * which opens the activation dialog, shows a toast or launches the video player for a result. The
 * player's reply can reopen the dialog. activateCourse runs from the dialog and is handed
 * isActivated and the dialog states, which drive the header pill, the lock icons and the trial
 * flag.
 */
package com.alvenix.app.ui.screens.course

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvenix.app.data.model.CourseLevel
import com.alvenix.app.data.model.Lesson
import com.alvenix.app.ui.components.ActivationCodeDialog
import com.alvenix.app.ui.screens.CourseSpecs
import com.alvenix.app.util.CourseActivationStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Header colour used when CourseSpecs has no entry for the level. Being internal, it is visible
 * across the module.
 */
internal val BrandPrimary = Color(0xFF2BBCB3)

/**
 * Units and lessons of one level. Free lessons play for everyone, the others once the level is
 * activated; a locked lesson, or the player's prompt after a trial, opens the activation dialog.
 */
@Composable
fun CourseDetailScreen(levelKey: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val courseLevel = remember { mutableStateOf<CourseLevel?>(null) }
    val loading = remember { mutableStateOf(true) }
    val errorMsg = remember { mutableStateOf<String?>(null) }
    // Read from storage once, on first composition. After that it changes only through the state
    // handed to activateCourse; storage is not read again.
    val isActivated = remember { mutableStateOf(CourseActivationStorage.isActivated(context, levelKey)) }
    val showActivationDialog = remember { mutableStateOf(false) }
    val activationLoading = remember { mutableStateOf(false) }
    val activationError = remember { mutableStateOf<String?>(null) }
    // Looked up on every recomposition; a levelKey with no CourseSpecs match falls back to
    // BrandPrimary.
    val levelColor = CourseSpecs.firstOrNull { it.levelKey == levelKey }?.color ?: BrandPrimary

    // Keyed on levelKey, so a different level reloads. The retry button calls the same loader from
    // the coroutine scope.
    LaunchedEffect(levelKey) { loadCourseLevel(levelKey, loading, errorMsg, courseLevel) }

    // The dialog opens only when the player finishes with RESULT_OK and the prompt extra set to
    // true. A missing extra reads as false, and a cancelled result does nothing.
    val playerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK &&
            result.data?.getBooleanExtra(VideoPlayerActivity.EXTRA_TRIGGER_ACTIVATE_PROMPT, false) == true
        ) showActivationDialog.value = true
    }
    // The checks run in order: locked, then no video, then play. A locked lesson without video
    // therefore still prompts activation. The play branch relies on hasVideo meaning videoId is
    // set, since !! throws otherwise. isTrial is true only for a free lesson watched before
    // activation.
    val onLessonClick: (Lesson, Int) -> Unit = { lesson, unitNumber ->
        val accessible = isActivated.value || lesson.isFree
        when {
            !accessible -> showActivationDialog.value = true
            !lesson.hasVideo -> Toast.makeText(context, "本节视频暂未上线", Toast.LENGTH_SHORT).show()
            else -> playerLauncher.launch(
                VideoPlayerActivity.intent(
                    context, lesson.videoId!!, courseLevel.value?.name ?: levelKey, levelKey, unitNumber,
                    lesson.lessonNumber, lesson.title, isTrial = !isActivated.value && lesson.isFree
                )
            )
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF2F2F7))) {
        Row(
            modifier = Modifier.fillMaxWidth().background(levelColor).padding(horizontal = 4.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack, content = ComposableSingletonsCourseDetailActivityKt.backIcon)
            Text(
                courseLevel.value?.name ?: levelKey, color = Color.White, fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f)
            )
            // The pill reflects isActivated alone, so it flips as soon as activation succeeds.
            Text(
                if (isActivated.value) "已开通" else "免费试听", fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
                color = levelColor,
                modifier = Modifier.padding(end = 12.dp).clip(RoundedCornerShape(8.dp)).background(Color.White)
                    .padding(horizontal = 8.dp, vertical = 3.dp)
            )
        }
        // Copied to a local val so the null check in the when below smart-casts level to non-null
        // in the list branch.
        val level = courseLevel.value
        when {
            // Loading is tested first, so while it is true the spinner hides any stale error.
            loading.value -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = levelColor)
            }
            // Also reached when loading finished with no error but no level. The text is then
            // blank and only the retry button is shown.
            errorMsg.value != null || level == null -> Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(errorMsg.value ?: "", color = Color(0xFF8E8E93), fontSize = 14.sp, textAlign = TextAlign.Center)
                Spacer(Modifier.height(8.dp))
                TextButton(
                    onClick = { scope.launch { loadCourseLevel(levelKey, loading, errorMsg, courseLevel) } },
                    content = ComposableSingletonsCourseDetailActivityKt.reloadButtonContent
                )
            }
            else -> {
                // The trial lesson is the first free lesson of the level.
                val trialLocation = level.units.withIndex().firstNotNullOfOrNull { (idx, unit) ->
                    unit.lessons.firstOrNull { it.isFree }?.let { TrialLocation(idx, unit.unitNumber, it) }
                }
                // For each unit the list holds a spacer item (skipped for the first unit), a
                // heading item, and one item per lesson, all after the summary line.
                LazyColumn(contentPadding = PaddingValues(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    item {
                        Text(
                            "${level.subtitle}  ·  ${level.courseUnitCount}个单元 · ${level.totalLessons}节课",
                            fontSize = 13.sp, color = Color(0xFF8E8E93), modifier = Modifier.padding(horizontal = 16.dp)
                        )
                    }
                    level.units.forEachIndexed { idx, unit ->
                        if (idx > 0) item(content = ComposableSingletonsCourseDetailActivityKt.itemSpacer)
                        item {
                            Row(modifier = Modifier.padding(horizontal = 16.dp)) {
                                Text("Unit ${unit.unitNumber}", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = levelColor)
                                Spacer(Modifier.width(8.dp))
                                Text(unit.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF1C2B3A))
                            }
                        }
                        // The lesson renderer is built once per unit and then called for each
                        // index that the items block requests.
                        val content = LessonItemContent(
                            unit.lessons, trialLocation, idx, isActivated.value, levelColor,
                            !isActivated.value, onLessonClick, unit
                        )
                        // Each key joins the unit and lesson numbers, so lesson 3 of unit 2 gets
                        // "2-3". Keys stay unique only while lesson numbers are unique within a
                        // unit, and LazyColumn rejects duplicate keys.
                        items(
                            count = unit.lessons.size,
                            key = LessonItemsKey({ "${unit.unitNumber}-${(it as Lesson).lessonNumber}" }, unit.lessons),
                            contentType = LessonItemsContentType(NullContentType, unit.lessons)
                        ) { index -> content(this, index) }
                    }
                }
            }
        }
    }

    // Dismissing is ignored while a verification is running, so an in-flight request keeps its
    // dialog. Closing also clears the last error message.
    if (showActivationDialog.value) {
        ActivationCodeDialog(
            onDismiss = { if (!activationLoading.value) { showActivationDialog.value = false; activationError.value = null } },
            onVerify = { code ->
                // activateCourse shows its Toast after suspending, so it resumes on the main thread.
                scope.launch(Dispatchers.Main) {
                    activateCourse(context, code, levelKey, activationLoading, activationError, isActivated, showActivationDialog)
                }
            },
            isLoading = activationLoading.value,
            errorMessage = activationError.value
        )
    }
}

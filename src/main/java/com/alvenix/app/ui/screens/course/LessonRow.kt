/*
 * Draws one lesson row whose look is set entirely by the caller's flags. isAccessible picks the
 * title colour, the icon, its tint and the content description. isTrialLesson adds a badge, and
 * shouldPulse adds an animated tint behind the row. A click is passed straight to onClick; this
 * composable checks no access itself.
 */
package com.alvenix.app.ui.screens.course

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvenix.app.data.model.Lesson

/**
 * One lesson of a unit: number, title and duration, a play icon when accessible and a lock
 * otherwise. The trial lesson carries a "试听" badge and, while shouldPulse, a pulsing tint.
 * The whole row is clickable, locked rows too (the caller prompts for activation).
 */
@Composable
internal fun LessonRow(
    lesson: Lesson,
    isAccessible: Boolean,
    levelColor: Color,
    isTrialLesson: Boolean,
    shouldPulse: Boolean,
    onClick: () -> Unit
) {
    // The infinite transition exists only while shouldPulse is true. Its alpha runs from 0.05 to
    // 0.25 over 900 ms and back, without end. When shouldPulse is false the alpha is 0, so the
    // tint layer is invisible. Turning the flag off drops the animation state, and turning it on
    // again restarts from 0.05.
    val pulse = if (shouldPulse) {
        rememberInfiniteTransition(label = "trialPulse").animateFloat(
            initialValue = 0.05f, targetValue = 0.25f,
            animationSpec = infiniteRepeatable(tween(900), RepeatMode.Reverse), label = "alpha"
        ).value
    } else 0f
    // Modifier order matters here. The 16 dp outer padding comes before clip and clickable, so the
    // margin is neither drawn nor tappable. Clip rounds both backgrounds, the tint is drawn over
    // the white, and the inner 14/12 dp padding is inside the tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .background(levelColor.copy(alpha = pulse))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A round badge holding the lesson number on a 12% tint of the level colour.
        Box(
            modifier = Modifier.size(30.dp).clip(CircleShape).background(levelColor.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center
        ) {
            Text("${lesson.lessonNumber}", fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = levelColor)
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the title column the remaining width and pushes the badge and icon to
        // the end. A long title is cut to one line with an ellipsis.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                lesson.title, fontSize = 14.sp, fontWeight = FontWeight.Medium,
                color = if (isAccessible) Color(0xFF1C2B3A) else Color(0xFF8E8E93),
                maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            // An empty duration string hides the line; any other value is shown as given.
            if (lesson.duration.isNotEmpty()) Text(lesson.duration, fontSize = 11.sp, color = Color(0xFF8E8E93))
        }
        // The badge and its spacer appear only on the trial lesson, whether or not it pulses.
        if (isTrialLesson) {
            Text(
                "试听", fontSize = 10.sp, fontWeight = FontWeight.SemiBold, color = Color.White,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(levelColor)
                    .padding(horizontal = 8.dp, vertical = 3.dp)
            )
            Spacer(Modifier.width(8.dp))
        }
        // The content description tells screen readers whether the lesson plays or is locked.
        Icon(
            imageVector = if (isAccessible) Icons.Filled.PlayCircle else Icons.Filled.Lock,
            contentDescription = if (isAccessible) "播放" else "未开通",
            tint = if (isAccessible) levelColor else Color(0xFFC7C7CC),
            modifier = Modifier.size(22.dp)
        )
    }
}

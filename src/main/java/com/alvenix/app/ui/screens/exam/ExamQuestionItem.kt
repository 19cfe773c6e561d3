/*
 * Draws one 24dp numbered circle per question in a lazy navigator and wires its tap to an
 * ExamLocateAction. Its colours come from two checks on shared state: whether index i equals
 * flatIndex, and whether answers holds a non-blank entry for the question id. A tap resolves i
 * within currentSection and writes the result into partIdx and qIdx.
 */
package com.alvenix.app.ui.screens.exam

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alvenix.app.data.model.ExamQuestion
import com.alvenix.app.data.model.ExamSection
import com.alvenix.app.ui.BrandColors

// Numbered circle for one question in the navigator; tapping it jumps to that question.
internal class ExamQuestionItem(
    private val items: List<ExamQuestion>,
    private val flatIndex: Int,
    private val currentSection: ExamSection,
    private val answers: MutableState<Map<String, String>>,
    private val partIdx: MutableIntState,
    private val qIdx: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val q = items[i]
        // A missing id and a blank answer both count as unanswered, since the null-safe call
        // yields null and null == true is false.
        val hasAnswer = answers.value[q.id]
            ?.isNotBlank() == true
        val isActive = (i == flatIndex)
        // Active wins over answered, so the current question stays solid primary even when
        // answered.
        val bg = when {
            isActive -> BrandColors.primary
            hasAnswer -> BrandColors.primary.copy(alpha = 0.2f)
            else -> Color(0xFFE5E5EA)
        }
        val textColor = when {
            isActive -> Color.White
            hasAnswer -> BrandColors.primary
            else -> Color.Gray
        }
        // Keyed on i and currentSection so the action is rebuilt when either changes; partIdx and
        // qIdx need no key because the action writes through them.
        val onClick = remember(i, currentSection) { ExamLocateAction(i, currentSection, partIdx, qIdx) }
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .background(bg)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // Labels are 1-based: index 0 shows 1.
            Text(
                text = (i + 1).toString(),
                color = textColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

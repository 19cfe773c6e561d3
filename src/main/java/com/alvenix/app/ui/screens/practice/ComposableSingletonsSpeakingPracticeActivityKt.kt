/*
 * Holds fixed Compose content for the speaking practice screen: titles, button labels, a back
 * glyph and a list spacer. Each one is a lambda stored in a field of a single object, so it is
 * built once when the object initialises and the same reference is handed to every slot that uses
 * it. The receiver type decides where each lambda fits: RowScope ones go in row content slots, the
 * LazyItemScope one goes in lazy list items, and plain ones go in title or icon slots. None holds
 * state. Colours come from BrandColors.
 */
@file:OptIn(
    androidx.compose.material3.ExperimentalMaterial3Api::class,
)

package com.alvenix.app.ui.screens.practice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alvenix.app.ui.BrandColors

object ComposableSingletonsSpeakingPracticeActivityKt {

  internal val levelsTitle: @Composable () -> Unit = @Composable {
    Text("口语专项练习", fontWeight = FontWeight.SemiBold)
  }

  internal val exportReportLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
      "导出报告",
      color = BrandColors.primary,
      fontSize = 16.sp,
      fontWeight = FontWeight.SemiBold
    )
  }

  /**
   * This and scoreErrorConfirmLabel show the same text but are separate instances, so one can be
   * changed without affecting the other.
   */
  internal val activationConfirmLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("好的")
  }

  internal val feedbackTitle: @Composable () -> Unit = @Composable {
    Text("口语评分报告", fontWeight = FontWeight.SemiBold)
  }

  internal val backIcon: @Composable () -> Unit = @Composable {
    // The back control is a text character at 28sp, not a vector icon, and it sets no content
    // description.
    Text("‹", color = BrandColors.textPrimary, fontSize = 28.sp)
  }

  internal val reRecordLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
      text = "重新录音",
      color = BrandColors.error,
      fontSize = 14.sp
    )
  }

  /**
   * The escape sequence is one UTF-16 surrogate pair, so its two units must stay together.
   * Splitting them leaves an invalid character.
   */
  internal val listenLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
      text = "\uD83D\uDD0A Listen",
      color = BrandColors.primary,
      fontSize = 14.sp,
      fontWeight = FontWeight.Medium
    )
  }

  internal val scoreErrorConfirmLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("好的")
  }

  internal val doneLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
      "完成",
      color = Color.White,
      fontSize = 16.sp,
      fontWeight = FontWeight.Bold
    )
  }

  internal val scoreErrorTitle: @Composable () -> Unit = @Composable {
    Text("评分失败")
  }

  /**
   * The title reuses the feedbackTitle instance itself, so changing that text also changes this
   * bar.
   */
  internal val feedbackTopBar: @Composable () -> Unit = @Composable {
    // Only the title and container colour are passed, so the bar shows no navigation icon or
    // actions.
    TopAppBar(
      title = ComposableSingletonsSpeakingPracticeActivityKt.feedbackTitle,
      colors = TopAppBarDefaults.topAppBarColors(containerColor = BrandColors.background))
  }

  internal val activationDialogTitle: @Composable () -> Unit = @Composable {
    Text("需要激活码", fontWeight = FontWeight.Bold)
  }

  internal val practiceTitle: @Composable () -> Unit = @Composable {
    Text("口语练习", fontWeight = FontWeight.SemiBold)
  }

  internal val exitButtonLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("返回", color = BrandColors.textPrimary)
  }

  /**
   * Each use adds 4dp of vertical space as its own lazy list item.
   */
  internal val itemSpacer: @Composable LazyItemScope.() -> Unit = @Composable {
    Spacer(Modifier.height(4.dp))
  }
}

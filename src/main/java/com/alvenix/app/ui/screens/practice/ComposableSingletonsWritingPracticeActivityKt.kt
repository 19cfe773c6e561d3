/*
 * Holds the writing practice screen's fixed Compose content as shared lambdas in one object, in
 * the same way as the speaking screen. Each one is built once at object initialisation and reused
 * wherever it is passed. The back control here is the Material ArrowBack vector with a content
 * description, not a text glyph. The feedback bar has a white container and sets its title colour
 * explicitly. The two placeholders use BrandColors.textSecondary.
 */
@file:OptIn(
    androidx.compose.material3.ExperimentalMaterial3Api::class,
)

package com.alvenix.app.ui.screens.practice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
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

object ComposableSingletonsWritingPracticeActivityKt {

  /**
   * This is a separate instance from the speaking screen's identical label, so editing one leaves
   * the other unchanged.
   */
  internal val activationConfirmLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("好的")
  }

  internal val backIcon: @Composable () -> Unit = @Composable {
    // The content description gives screen readers a label for an icon that has no visible text.
    Icon(Icons.Filled.ArrowBack, contentDescription = "返回")
  }

  internal val feedbackTopBar: @Composable () -> Unit = @Composable {
    // feedbackTitle is declared further down, but this still works because it is read only
    // when the bar composes, after the object has been fully initialised.
    TopAppBar(
      title = ComposableSingletonsWritingPracticeActivityKt.feedbackTitle,
      colors =
        TopAppBarDefaults.topAppBarColors(
          containerColor = Color.White,
          titleContentColor = BrandColors.textPrimary))
  }

  /**
   * No colour is set, so the text takes the content colour supplied by whatever contains it.
   */
  internal val exportReportLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
      "导出报告",
      fontSize = 16.sp,
      fontWeight = FontWeight.SemiBold
    )
  }

  /**
   * feedbackTopBar passes this exact instance as its title, so editing this text also changes that
   * bar.
   */
  internal val feedbackTitle: @Composable () -> Unit = @Composable {
    Text("批改报告", fontWeight = FontWeight.SemiBold)
  }

  internal val itemSpacer: @Composable LazyItemScope.() -> Unit = @Composable {
    // This spacer is 10dp, larger than the speaking screen's 4dp item spacer.
    Spacer(Modifier.height(10.dp))
  }

  internal val startWritingLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
      "开始写作",
      color = Color.White,
      fontSize = 17.sp,
      fontWeight = FontWeight.Bold
    )
  }

  internal val activationDialogTitle: @Composable () -> Unit = @Composable {
    Text("需要激活码", fontWeight = FontWeight.Bold)
  }

  internal val doneLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
      "完成",
      color = Color.White,
      fontSize = 16.sp,
      fontWeight = FontWeight.Bold
    )
  }

  /**
   * Both placeholders share BrandColors.textSecondary, so changing that one colour restyles both.
   */
  internal val essayPlaceholder: @Composable () -> Unit = @Composable {
    Text("Start writing here...", color = BrandColors.textSecondary)
  }

  internal val titlePlaceholder: @Composable () -> Unit = @Composable {
    Text("例如: My favourite holiday", color = BrandColors.textSecondary)
  }
}

/*
 * Holds ready-made composable lambdas as fields of one object: the screen's root content, tinted
 * icons, dialog titles and texts, button labels and a loading row. Because they are object fields,
 * each lambda is created once and can be passed wherever a composable slot parameter is expected.
 */
package com.alvenix.app.ui.screens.vocab

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ComposableSingletonsVocabActivityKt {
  /**
   * Invoking this composes VocabRoot and nothing else.
   */
  internal val rootContent: @Composable () -> Unit = { VocabRoot() }

  /**
   * The contentDescription is what accessibility services announce. All three icons use the
   * primary vocabulary color as their tint.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(
      Icons.Filled.ArrowBack,
      contentDescription = "返回",
      tint = VocabColors.primary,
    )
  }

  internal val closeIcon: @Composable () -> Unit = {
    Icon(
      Icons.Filled.Close,
      contentDescription = "关闭",
      tint = VocabColors.primary,
    )
  }

  internal val shareIcon: @Composable () -> Unit = {
    Icon(
      Icons.Filled.Share,
      contentDescription = "分享",
      tint = VocabColors.primary,
    )
  }

  internal val lockedLevelTitle: @Composable () -> Unit = {
    Text("未解锁")
  }

  /**
   * The RowScope receiver lets these labels be passed as Material 3 button content, which is a
   * RowScope slot.
   */
  internal val enterCodeLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "输入激活码",
      color = VocabColors.primary,
    )
  }

  internal val cancelLabel: @Composable RowScope.() -> Unit = {
    Text("取消")
  }

  internal val lockedUnitTitle: @Composable () -> Unit = {
    Text("未解锁")
  }

  internal val lockedUnitText: @Composable () -> Unit = {
    Text("请先完成前面的单元，再学习本单元。")
  }

  internal val lockedUnitConfirmLabel: @Composable RowScope.() -> Unit = {
    Text("知道了")
  }

  /**
   * Composing this emits no UI, so a caller can fill a required button parameter without showing a
   * button.
   */
  internal val noConfirmButton: @Composable () -> Unit = {}

  internal val unitLoadingText: @Composable () -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically) {
      // The 22dp spinner with a 2.5dp stroke and the 14dp spacer sit before the text.
      // CenterVertically keeps the spinner and text aligned on one line.
      CircularProgressIndicator(
        modifier = Modifier.size(22.dp),
        color = VocabColors.primary,
        strokeWidth = 2.5.dp,
      )
      Spacer(Modifier.width(14.dp))
      Text(
        text = "正在准备本单元单词…",
        fontSize = 15.sp,
      )
    }
  }

  internal val unitLoadErrorText: @Composable () -> Unit = {
    Text("暂时无法加载本单元单词，请稍后再试")
  }

  internal val errorConfirmLabel: @Composable RowScope.() -> Unit = {
    Text("好")
  }
}

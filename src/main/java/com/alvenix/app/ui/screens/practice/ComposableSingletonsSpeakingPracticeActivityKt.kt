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

/**
 * Nothing here captures state, so each lambda is created once with this object and the same
 * instance is passed on every recomposition.
 */
object ComposableSingletonsSpeakingPracticeActivityKt {

  internal val lambda_1252867037: @Composable () -> Unit = @Composable {
    Text("口语专项练习", fontWeight = FontWeight.SemiBold)
  }

  /**
   * The RowScope receiver ties this to a row slot such as button content; it cannot be passed
   * where a plain composable lambda is expected.
   */
  internal val lambda_1735431688: @Composable RowScope.() -> Unit = @Composable {
    Text(
      "导出报告",
      color = BrandColors.primary,
      fontSize = 16.sp,
      fontWeight = FontWeight.SemiBold
    )
  }

  internal val lambda_2027456234: @Composable RowScope.() -> Unit = @Composable {
    Text("好的")
  }

  internal val lambda_479382139: @Composable () -> Unit = @Composable {
    Text("口语评分报告", fontWeight = FontWeight.SemiBold)
  }

  internal val lambda_1175884843: @Composable () -> Unit = @Composable {
    Text("‹", color = BrandColors.textPrimary, fontSize = 28.sp)
  }

  /**
   * The colour is ARGB: alpha 0xff keeps it fully opaque, followed by red ff, green 3b and blue
   * 30.
   */
  internal val lambda_1429034515: @Composable RowScope.() -> Unit = @Composable {
    Text(
      text = "重新录音",
      color = Color(0xffff3b30),
      fontSize = 14.sp
    )
  }

  internal val lambda_563888433: @Composable RowScope.() -> Unit = @Composable {
    // The escape is one UTF-16 surrogate pair, so editing only one half leaves invalid text.
    Text(
      text = "\uD83D\uDD0A Listen",
      color = BrandColors.primary,
      fontSize = 14.sp,
      fontWeight = FontWeight.Medium
    )
  }

  internal val lambda_2128798092: @Composable RowScope.() -> Unit = @Composable {
    Text("好的")
  }

  internal val lambda_1707817014: @Composable RowScope.() -> Unit = @Composable {
    Text(
      "完成",
      color = Color.White,
      fontSize = 16.sp,
      fontWeight = FontWeight.Bold
    )
  }

  internal val lambda_106778011: @Composable () -> Unit = @Composable {
    Text("评分失败")
  }

  /**
   * The title reuses the lambda_479382139 instance itself, so changing that text also changes this
   * bar.
   */
  internal val lambda_1188905783: @Composable () -> Unit = @Composable {
    TopAppBar(
      title = ComposableSingletonsSpeakingPracticeActivityKt.lambda_479382139,
      colors = TopAppBarDefaults.topAppBarColors(containerColor = BrandColors.background))
  }

  internal val lambda_508695037: @Composable () -> Unit = @Composable {
    Text("需要激活码", fontWeight = FontWeight.Bold)
  }

  internal val lambda_665003414: @Composable () -> Unit = @Composable {
    Text("‹", color = BrandColors.textPrimary, fontSize = 28.sp)
  }

  internal val lambda_247870378: @Composable () -> Unit = @Composable {
    Text("口语练习", fontWeight = FontWeight.SemiBold)
  }

  internal val lambda_925952644: @Composable RowScope.() -> Unit = @Composable {
    Text("返回", color = BrandColors.textPrimary)
  }

  internal val lambda_1737734224: @Composable LazyItemScope.() -> Unit = @Composable {
    Spacer(Modifier.height(4.dp))
  }
}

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

/**
 * Nothing here captures state, so each lambda is built once and reused across recompositions.
 */
object ComposableSingletonsWritingPracticeActivityKt {

  internal val lambda_1563416820: @Composable RowScope.() -> Unit = @Composable {
    Text("好的")
  }

  internal val lambda_563360059: @Composable () -> Unit = @Composable {
    // The contentDescription gives screen readers a label for an icon that has no text of its own.
    Icon(Icons.Filled.ArrowBack, contentDescription = "返回")
  }

  internal val lambda_2105237571: @Composable () -> Unit = @Composable {
    // lambda_1933470599 is declared further down, but this still works because it is read only
    // when the bar composes, after the object has been fully initialised.
    TopAppBar(
      title = ComposableSingletonsWritingPracticeActivityKt.lambda_1933470599,
      colors =
        TopAppBarDefaults.topAppBarColors(
          containerColor = Color.White,
          titleContentColor = BrandColors.textPrimary))
  }

  internal val lambda_1224529924: @Composable RowScope.() -> Unit = @Composable {
    Text(
      "导出报告",
      fontSize = 16.sp,
      fontWeight = FontWeight.SemiBold
    )
  }

  internal val lambda_1933470599: @Composable () -> Unit = @Composable {
    Text("批改报告", fontWeight = FontWeight.SemiBold)
  }

  internal val lambda_1505375133: @Composable LazyItemScope.() -> Unit = @Composable {
    // This is a fixed 10.dp lazy-list item that only adds spacing between the rows around it.
    Spacer(Modifier.height(10.dp))
  }

  internal val lambda_1344451756: @Composable RowScope.() -> Unit = @Composable {
    Text(
      "开始写作",
      color = Color.White,
      fontSize = 17.sp,
      fontWeight = FontWeight.Bold
    )
  }

  internal val lambda_1966448197: @Composable () -> Unit = @Composable {
    Text("需要激活码", fontWeight = FontWeight.Bold)
  }

  internal val lambda_1420704702: @Composable RowScope.() -> Unit = @Composable {
    Text(
      "完成",
      color = Color.White,
      fontSize = 16.sp,
      fontWeight = FontWeight.Bold
    )
  }

  internal val lambda_1489800977: @Composable () -> Unit = @Composable {
    Text("Start writing here...", color = BrandColors.textSecondary)
  }

  internal val lambda_755729859: @Composable () -> Unit = @Composable {
    Text("例如: My favourite holiday", color = BrandColors.textSecondary)
  }
}

/*
 * Supplies fixed composable lambdas for a result screen's slots: two 16sp labels for row-scoped
 * content and a centered two-line dialog title, all with hard-coded text.
 */
package com.alvenix.app.ui.screens.exam

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alvenix.app.ui.BrandColors

object ComposableSingletonsExamResultActivity {
    /**
     * White text needs a colored background from its host to stay readable.
     */
    internal val backToMockExamsLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Back to Mock Exams",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }

    internal val closeLabel: @Composable RowScope.() -> Unit = {
        Text("\u5173\u95ed", color = BrandColors.primary, fontSize = 16.sp)
    }

    /**
     * The Column fills the slot width, so CenterHorizontally centers both lines across the full
     * width and not only within the widest line.
     */
    internal val wechatQrDialogTitle: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "\u6dfb\u52a0\u5c0f\u52a9\u7406\u5fae\u4fe1",
                color = BrandColors.darkNavy,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // A 4dp gap separates the bold 18sp heading from the smaller gray 13sp line below.
            Spacer(Modifier.height(4.dp))
            Text("\u957f\u6309\u8bc6\u522b\u6216\u622a\u56fe\u626b\u7801\u6dfb\u52a0", color = Color.Gray, fontSize = 13.sp)
        }
    }
}

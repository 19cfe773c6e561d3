/*
 * Holds ready-made composable lambdas that each draw fixed Text content, so callers can pass the
 * same instances into slot parameters. Values typed RowScope.() -> Unit fit row-scoped content
 * slots such as button content. The () -> Unit values fit plain slots such as titles, body text
 * and placeholders. All text is a hard-coded literal with no string resources, so wording changes
 * are made here.
 */
package com.alvenix.app.ui.screens.exam

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvenix.app.ui.BrandColors

/**
 * Because this is a Kotlin object, each val is initialised once, and every read returns that same
 * lambda instance.
 */
object ComposableSingletonsExamActivity {
    /**
     * White semibold text is readable only on a colored background supplied by the hosting slot;
     * the literal matches exitDismissLabel, but the styling differs.
     */
    internal val restoreConfirmLabel: @Composable RowScope.() -> Unit = {
        Text("\u7ee7\u7eed\u8003\u8bd5", color = Color.White, fontWeight = FontWeight.SemiBold)
    }

    internal val restoreDialogTitle: @Composable () -> Unit = {
        Text("\u7ee7\u7eed\u672a\u5b8c\u6210\u7684\u8003\u8bd5", fontWeight = FontWeight.Bold)
    }

    /**
     * Uses BrandColors.coral, the same color as submitConfirmLabel.
     */
    internal val exitConfirmLabel: @Composable RowScope.() -> Unit = {
        Text("\u786e\u5b9a\u9000\u51fa", color = BrandColors.coral)
    }

    internal val exitDismissLabel: @Composable RowScope.() -> Unit = {
        Text("\u7ee7\u7eed\u8003\u8bd5")
    }

    internal val exitDialogTitle: @Composable () -> Unit = {
        Text("\u9000\u51fa\u8003\u8bd5")
    }

    internal val exitDialogText: @Composable () -> Unit = {
        Text("\u9000\u51fa\u540e\u7b54\u9898\u8fdb\u5ea6\u548c\u5269\u4f59\u65f6\u95f4\u90fd\u4f1a\u4fdd\u7559\uff0c\u4e0b\u6b21\u8fdb\u5165\u63a5\u7740\u8003\u3002\u786e\u5b9a\u9000\u51fa\uff1f")
    }

    internal val submitConfirmLabel: @Composable RowScope.() -> Unit = {
        Text("\u63d0\u4ea4", color = BrandColors.coral)
    }

    internal val submitDismissLabel: @Composable RowScope.() -> Unit = {
        Text("\u53d6\u6d88")
    }

    internal val submitDialogTitle: @Composable () -> Unit = {
        Text("\u63d0\u4ea4\u8bd5\u5377")
    }

    internal val examExitButtonLabel: @Composable RowScope.() -> Unit = {
        Text("\u2715 \u9000\u51fa", color = Color.White, fontSize = 14.sp)
    }

    /**
     * Same text and style as examExitButtonLabel but a separate value, so editing one leaves the
     * other unchanged.
     */
    internal val speakingExitButtonLabel: @Composable RowScope.() -> Unit = {
        Text("\u2715 \u9000\u51fa", color = Color.White, fontSize = 14.sp)
    }

    /**
     * Uses a fixed color literal rather than a BrandColors entry, so changes to the brand colors
     * do not reach it.
     */
    internal val repeatQuestionLabel: @Composable RowScope.() -> Unit = {
        Text("\ud83d\udd0a Repeat question", color = Color(0xFF175EA8), fontSize = 13.sp)
    }

    /**
     * Neither placeholder sets a font size, so both take their size from the surrounding text
     * style.
     */
    internal val answerPlaceholder: @Composable () -> Unit = {
        Text("\u8f93\u5165\u4f60\u7684\u7b54\u6848...", color = Color.Gray)
    }

    internal val essayPlaceholder: @Composable () -> Unit = {
        Text("\u5728\u6b64\u8f93\u5165\u4f60\u7684\u4f5c\u6587...", color = Color.Gray)
    }

    // Placeholder card content for speaking questions
    internal val speakingPlaceholderCard: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Layout comes from the inner Column, which pads by 24dp and centers the icon and both
            // lines horizontally.
            Text("\ud83c\udf99", fontSize = 32.sp)
            // This is the only gap in the card; the two lines below sit directly on top of each
            // other.
            Spacer(Modifier.height(8.dp))
            Text("\u6b64\u9898\u4e3a\u53e3\u8bed\u9898", color = Color.Gray, fontSize = 15.sp)
            Text("\u5c06\u5728\u53e3\u8bed\u6d4b\u8bd5\u9875\u9762\u4e2d\u5b8c\u6210", color = Color.Gray, fontSize = 13.sp)
        }
    }
}

/*
 * Holds three Compose content lambdas as properties of one object, so every caller shares a single
 * instance of each instead of building a new lambda whenever it is referenced.
 */
package com.alvenix.app.ui.screens.course

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsCourseDetailActivityKt {

    // Content of the reload button
    val reloadButtonContent: @Composable RowScope.() -> Unit = {
        Text("重新加载", color = BrandPrimary, fontSize = 15.sp)
    }

    // Back navigation icon
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, contentDescription = "返回", tint = Color.White)
    }

    // Vertical gap between list items
    val itemSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }
}

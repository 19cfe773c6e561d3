/*
 * Holds four fixed destinations, each pairing a route string with a display title and a filled
 * Material icon.
 */
package com.alvenix.app.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Sealed, so a when covering all four objects needs no else branch, and adding an object breaks
 * every such when.
 */
sealed class BottomNavItem(
    val route: String,
    val title: String,
    val icon: ImageVector
) {
    data object Course : BottomNavItem("course", "录播课", Icons.Filled.PlayCircle)
    data object MockExam : BottomNavItem("mock_exam", "模考测试", Icons.Filled.Description)
    data object Practice : BottomNavItem("practice", "专项训练", Icons.Filled.Edit)
    data object Profile : BottomNavItem("profile", "我的", Icons.Filled.Person)
}

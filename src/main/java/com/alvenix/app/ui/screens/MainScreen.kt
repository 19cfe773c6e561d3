/*
 * Builds the app's top-level screen: a four-tab bottom navigation bar above a content area that
 * shows one screen per tab. A remembered tab index decides both which bar item is highlighted and
 * which screen is composed. Callbacks handed to the profile screen let it switch tabs, open the
 * mock exam at a chosen level, or log out. The chosen level is kept beside the tab index, so the
 * mock exam screen gets it as its starting level until it clears it.
 */
package com.alvenix.app.ui.screens

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvenix.app.navigation.BottomNavItem
import com.alvenix.app.ui.BrandColors

@Composable
fun MainScreen() {
    val context = LocalContext.current
    
    // Navigation items list
    val items = listOf(
        BottomNavItem.Profile,
        BottomNavItem.MockExam,
        BottomNavItem.Course,
        BottomNavItem.Practice
    )

    // Use an index for our tabs
    var selectedTab by remember { mutableIntStateOf(0) }
    // Null means the mock exam opens with no preset level; onMockExamClick sets it and
    // MockExamScreen's onBack resets it.
    var selectedLevel by remember { mutableStateOf<String?>(null) }
    
    // The level is set before the tab, so when tab 1 composes MockExamScreen already reads the new
    // level.
    val onMockExamClick = { level: String ->
        selectedLevel = level
        selectedTab = 1 // Mock Exam is at index 1
    }
    
    // NEW_TASK with CLEAR_TASK drops the existing task, so Back cannot return here after logout;
    // finish runs only when the context really is an Activity.
    val onLogout = {
        val intent = Intent(context, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
        if (context is Activity) {
            context.finish()
        }
    }
    
    // Route strings map to the same indices as the items order, e.g. "course" gives 2, the
    // position of BottomNavItem.Course; an unknown route leaves the tab unchanged.
    val onNavigateTab = { route: String ->
        when (route) {
            "profile" -> selectedTab = 0
            "mock_exam" -> selectedTab = 1
            "course" -> selectedTab = 2
            "practice" -> selectedTab = 3
        }
    }

    Scaffold(
        bottomBar = {
            NavigationBar(
                containerColor = BrandColors.card,
                tonalElevation = 0.dp
            ) {
                // The list position is the tab value, so reordering items also requires updating
                // onNavigateTab and the when below.
                items.forEachIndexed { index, item ->
                    NavigationBarItem(
                        icon = {
                            Icon(
                                imageVector = item.icon,
                                contentDescription = item.title
                            )
                        },
                        label = {
                            Text(
                                text = item.title,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Medium
                            )
                        },
                        selected = selectedTab == index,
                        onClick = { 
                            selectedTab = index
                        },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = BrandColors.primary,
                            selectedTextColor = BrandColors.primary,
                            indicatorColor = BrandColors.primary.copy(alpha = 0.1f),
                            unselectedIconColor = BrandColors.textSecondary,
                            unselectedTextColor = BrandColors.textSecondary
                        )
                    )
                }
            }
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier.padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // An index outside 0 to 3 composes nothing inside the Box.
            when (selectedTab) {
                0 -> ProfileScreen(
                    onNavigate = onNavigateTab,
                    onLevelSelected = onMockExamClick,
                    onLogout = onLogout
                )
                // onBack only clears the level here and leaves selectedTab at 1.
                1 -> MockExamScreen(
                    initialLevel = selectedLevel,
                    onBack = { selectedLevel = null }
                )
                2 -> CourseScreen()
                3 -> PracticeScreen()
            }
        }
    }
}

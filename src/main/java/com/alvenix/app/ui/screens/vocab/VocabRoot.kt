/*
 * Hosts the vocabulary feature as one composable with its own back stack of VocabScreen values.
 * The top entry chooses both the app-bar title and icon and the body below it. Child screens move
 * only through the push and pop lambdas, or by replacing the top entry in place, which is how a
 * session and its result swap without growing the stack. Popping the last entry finishes the
 * hosting activity instead of emptying the stack. The system back key is intercepted only while
 * there is an entry to pop. VocabLoadingBox and VocabFilledButton are shared pieces used by the
 * other vocab screens.
 */
@file:OptIn(
    androidx.compose.material3.ExperimentalMaterial3Api::class,
)

package com.alvenix.app.ui.screens.vocab

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvenix.app.ui.screens.vocab.ComposableSingletonsVocabActivityKt as S

/** 词汇训练的根：自管的页面栈 + 顶栏，按栈顶页面分发。 */
@Composable
fun VocabRoot() {
    // The cast uses as?, so when the context is not an Activity, pop on the root entry does
    // nothing.
    val activity = LocalContext.current as? Activity
    // The stack starts with Home, and pop never removes the last entry, so stack.last() below
    // always has an element.
    val stack = remember { mutableStateListOf<VocabScreen>(VocabScreen.Home) }
    // Counter handed to the poster screen. Each tap on the share action bumps it, so the poster
    // sees a changed value for every tap.
    var shareTick by remember { mutableIntStateOf(0) }
    val top = stack.last()
    val push: (VocabScreen) -> Unit = { stack.add(it) }
    // With one entry left, pop closes the activity. This path is reached from the app-bar icon,
    // because BackHandler is disabled at that depth.
    val pop: () -> Unit = { if (stack.size > 1) stack.removeAt(stack.lastIndex) else activity?.finish() }
    // Disabled at the root so the system back press falls through to the activity's default
    // handling.
    BackHandler(enabled = stack.size > 1) { pop() }

    // Study shows a close icon and Result shows none, so leaving a result goes through its own
    // "完成" button, which is also wired to pop.
    val (title, navIcon) = when (top) {
        VocabScreen.Home -> "词汇专项训练" to VocabNavIcon.BACK
        VocabScreen.Favorites -> "我的收藏" to VocabNavIcon.BACK
        is VocabScreen.LevelDetail -> top.level.label to VocabNavIcon.BACK
        is VocabScreen.WordList -> "词库 · ${top.level.label}" to VocabNavIcon.BACK
        is VocabScreen.WrongWords -> "错题本 · ${top.level.label}" to VocabNavIcon.BACK
        is VocabScreen.Poster -> "成就海报" to VocabNavIcon.BACK
        is VocabScreen.Study -> top.level.label to VocabNavIcon.CLOSE
        is VocabScreen.Result -> "学习结果" to VocabNavIcon.NONE
    }
    Column(Modifier.fillMaxSize().background(VocabColors.pageBg)) {
        TopAppBar(
            title = { Text(title, fontWeight = FontWeight.SemiBold) },
            navigationIcon = {
                when (navIcon) {
                    VocabNavIcon.BACK -> IconButton(onClick = pop, content = S.backIcon)
                    VocabNavIcon.CLOSE -> IconButton(onClick = pop, content = S.closeIcon)
                    VocabNavIcon.NONE -> {}
                }
            },
            actions = {
                if (top is VocabScreen.Poster) IconButton(onClick = { shareTick++ }, content = S.shareIcon)
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White, titleContentColor = VocabColors.textPrimary),
        )
        Box(Modifier.weight(1f)) {
            when (top) {
                VocabScreen.Home -> VocabHomeScreen(
                    onOpenLevel = { push(VocabScreen.LevelDetail(it)) },
                    onOpenFavorites = { push(VocabScreen.Favorites) },
                )
                VocabScreen.Favorites -> VocabFavoritesScreen()
                is VocabScreen.LevelDetail -> VocabLevelDetailScreen(top.level, push)
                is VocabScreen.WordList -> VocabWordListScreen(top.level)
                is VocabScreen.WrongWords -> VocabWrongWordsScreen(top.level) {
                    // Wrong-word practice pushes a Retry session on top of the wrong-words page.
                    // Closing the session, or pressing back on its result, returns there.
                    push(VocabScreen.Study(top.level, VocabStudySource.Retry(it)))
                }
                is VocabScreen.Poster -> VocabPosterScreen(top.level, shareTick)
                is VocabScreen.Study -> VocabStudyScreen(top.level, top.source, onExit = pop) {
                    // The result replaces the finished session, so Back from it returns to the level.
                    stack[stack.lastIndex] = VocabScreen.Result(it)
                }
                is VocabScreen.Result -> VocabResultScreen(
                    top.data,
                    onStudy = { stack[stack.lastIndex] = VocabScreen.Study(top.data.level, it) },
                    onBack = pop,
                )
            }
        }
    }
}

@Composable
fun VocabLoadingBox() {
    // Centres a spinner in all the space it is given. The study screen uses it while non-unit
    // sessions load and while any submit runs.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = VocabColors.primary)
    }
}

@Composable
fun VocabFilledButton(
    text: String,
    modifier: Modifier = Modifier.fillMaxWidth(),
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // The fixed 50dp height is appended to whatever modifier the caller passes. Passing one
    // replaces the full-width default, as the flashcard row does with weight(1f).
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.height(50.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = VocabColors.primary),
    ) {
        Text(text, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

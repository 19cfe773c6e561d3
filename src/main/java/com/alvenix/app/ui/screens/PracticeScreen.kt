/*
 * Builds the practice tab as one vertically scrolling Compose column: PracticeScreen stacks a
 * centred title, HeroCard, four SkillCard entries and ScoringStandardCard. Each SkillCard gets its
 * texts, colours and an onClick lambda from the caller, so navigation is decided only in
 * PracticeScreen. Writing and speaking open their activities with an explicit Intent on the local
 * context, while vocabulary and reading go through their own start helpers. The helper composables
 * are private and keep no state, so the only remembered state is the scroll position.
 */
package com.alvenix.app.ui.screens

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvenix.app.ui.BrandColors
import com.alvenix.app.ui.screens.library.ReadingActivity
import com.alvenix.app.ui.screens.practice.SpeakingPracticeActivity
import com.alvenix.app.ui.screens.practice.WritingPracticeActivity
import com.alvenix.app.ui.screens.vocab.VocabActivity
import com.alvenix.app.util.DevAutoActivator

/**
 * Used by the speaking card for both the tag text (and its 8% tint) and the solid info chip;
 * ReadingPurple plays the same role for the reading card.
 */
private val SpeakingPurple = Color(0xFFC2549C)
private val ReadingPurple = Color(0xFF7D3BED)

/**
 * 专项训练 Tab — 标题 + Hero 卡 + 4 张 SkillCard(写作/口语/词汇/阅读专项训练) + 评分标准卡, 可垂直滚动
 */
@Composable
fun PracticeScreen() {
    // This composition's Context both launches activities from the card lambdas and is passed to
    // DevAutoActivator.
    val ctx = LocalContext.current
    // Scroll state is saveable, so the position survives recomposition and configuration changes.
    val scroll = rememberScrollState()

    // Keyed on Unit, the effect runs once when PracticeScreen enters composition and not on later
    // recompositions; leaving the tab's composition and entering it again runs it again.
    LaunchedEffect(Unit) {
        DevAutoActivator.activateAllOnce(ctx)
    }

    // Modifier order matters here: background comes before verticalScroll so it fills the viewport
    // rather than only the content, and the paddings come after it so they sit inside the scrolled
    // content and scroll away with it. spacedBy(16.dp) puts gaps only between children, not before
    // the title or after the last card.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BrandColors.background)
            .verticalScroll(scroll)
            .padding(horizontal = 24.dp)
            .padding(top = 8.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // 居中文字标题
        Text(
            text = "专项训练",
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            color = BrandColors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )

        HeroCard()

        // Each SkillCard passes the same colour as tagColor and chipBg, so the tags show a faint
        // tint of the chip colour; the whole card is the click target.
        SkillCard(
            emoji = "✍️",
            title = "写作专项训练",
            subtitle = "AI逐句纠错 · 词汇升级 · 范文参考",
            tags = listOf("Content", "Organisation", "Language", "Communicative"),
            tagColor = BrandColors.primary,
            chipText = "158个写作话题 + 自由写作",
            chipBg = BrandColors.primary,
            onClick = { ctx.startActivity(Intent(ctx, WritingPracticeActivity::class.java)) },
        )
        SkillCard(
            emoji = "🎙️",
            title = "口语专项训练",
            subtitle = "AI语法纠正 · 词汇升级 · 参考回答",
            tags = listOf("Grammar", "Discourse", "Pronunciation", "Interactive"),
            tagColor = SpeakingPurple,
            chipText = "158个口语话题",
            chipBg = SpeakingPurple,
            onClick = { ctx.startActivity(Intent(ctx, SpeakingPracticeActivity::class.java)) },
        )
        // Vocabulary and reading open through their classes' start(ctx) helpers instead of an
        // Intent built here.
        SkillCard(
            emoji = "📚",
            title = "词汇专项训练",
            subtitle = "剑桥分级词库 · 间隔重复记忆",
            tags = listOf("词卡自评", "看义选词", "例句填空", "科学复习"),
            tagColor = BrandColors.coral,
            chipText = "剑桥少儿 · KET · PET · FCE · CAE 分级词库",
            chipBg = BrandColors.coral,
            onClick = { VocabActivity.start(ctx) },
        )
        // 阅读专项训练
        SkillCard(
            emoji = "📖",
            title = "阅读专项训练",
            subtitle = "按等级循序渐进 · 大量泛读",
            tags = listOf("剑桥少儿", "分级泛读", "每篇配套理解测试", "听读结合"),
            tagColor = ReadingPurple,
            chipText = "剑桥少儿 · KET · PET · FCE 分级泛读",
            chipBg = ReadingPurple,
            onClick = { ReadingActivity.start(ctx) },
        )

        ScoringStandardCard()
    }
}

/** Hero 卡 — 深色底 + 标题 + 说明文字 + 右下角装饰 */
@Composable
private fun HeroCard() {
    // shadow is applied before clip so it is drawn outside the rounded outline, and clip comes
    // before background so the navy fill gets the 16dp corners; padding is last, so both the text
    // column and the star sit inside the 20dp inset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(2.dp, RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .background(BrandColors.darkNavy)
            .padding(20.dp),
    ) {
        // The 56dp end padding keeps the wrapped text clear of the 44sp star aligned to the box's
        // bottom-end corner.
        Column(
            modifier = Modifier.padding(end = 56.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text("词汇 · 口语 · 写作 · 阅读专项训练", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            // The two \n breaks give three fixed lines, and each can wrap again on narrow screens.
            Text(
                "KET · PET · FCE 共158个话题，全面涵盖考试命题范围\n严格根据剑桥官方评分标准精准判分\n多维度评分反馈，针对性提升建议",
                color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp, lineHeight = 17.sp,
            )
        }
        // bg decoration: 右下角 "✦" 半透明 白
        Text(
            "✦",
            modifier = Modifier.align(Alignment.BottomEnd),
            color = Color.White.copy(alpha = 0.20f),
            fontSize = 44.sp,
        )
    }
}

/** SkillCard — 白卡 + emoji 标题 + 副标题 + 标签 chip + 信息 chip + 右侧箭头 */
@Composable
private fun SkillCard(
    emoji: String,
    title: String,
    subtitle: String,
    tags: List<String>,
    tagColor: Color,
    chipText: String,
    chipBg: Color,
    onClick: () -> Unit,
) {
    // clickable comes after clip so the ripple is bounded by the rounded shape, and before padding
    // so taps on the 18dp inset also trigger onClick.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(2.dp, RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(18.dp),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
            Text("$emoji  $title", color = BrandColors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = BrandColors.textSecondary, fontSize = 13.sp)
            // 标签 chip: tagColor 8% 透明度底 + 6dp 圆角 + tagColor 原色字
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                // A plain Row does not wrap, so all tags share one line, and maxLines = 1 keeps
                // each chip to a single line; an empty list leaves an empty row that still takes a
                // 10dp gap in the Column.
                tags.forEach { tag ->
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(tagColor.copy(alpha = 0.08f))
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                    ) {
                        Text(
                            text = tag,
                            color = tagColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1,
                        )
                    }
                }
            }
            // 信息 chip: 实色 chipBg 底 + 白字
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(chipBg)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            ) {
                Text(
                    chipText,
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
            }
        }
        // 右侧箭头
        Icon(
            Icons.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterEnd).size(24.dp),
            tint = BrandColors.textSecondary,
        )
    }
}

/**
 * 评分标准卡 — 标题加粗 + 正文 textSecondary + 5 条 bullet.
 */
@Composable
private fun ScoringStandardCard() {
    // Uses the same card recipe as SkillCard but with 14dp corners and no click handler, so this
    // card is display-only.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(2.dp, RoundedCornerShape(14.dp))
            .clip(RoundedCornerShape(14.dp))
            .background(Color.White)
            .padding(18.dp),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
            Text("📊 评分标准", color = BrandColors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // The three literals are joined with + into one paragraph; lineHeight 20sp sets the
            // spacing of its wrapped lines.
            Text(
                text = "所有评分严格参照 Cambridge English 官方评分标准，" +
                    "AI 根据各维度的评分描述符 (Band Descriptors) 进行精准判分。" +
                    "每次练习后提供：",
                color = BrandColors.textSecondary, fontSize = 13.sp, lineHeight = 20.sp,
            )
            // Each bullet becomes one BulletLine, and the Column's spacedBy(10.dp) spaces the
            // bullets as well as the heading and the paragraph.
            listOf(
                "各维度 0-5 分精准评分",
                "逐句语法错误纠正",
                "词汇升级建议",
                "参考范文 / 参考回答",
                "个性化提升建议",
            ).forEach { bullet ->
                BulletLine(bullet)
            }
        }
    }
}

/** 单条 bullet: "• " + 文字 */
@Composable
private fun BulletLine(text: String) {
    // Bullet and text are separate Texts in a top-aligned Row, so wrapped lines of the text stay
    // indented past the bullet instead of returning under it.
    Row(verticalAlignment = Alignment.Top) {
        Text("• ", color = BrandColors.textPrimary, fontSize = 13.sp)
        Text(text, color = BrandColors.textPrimary, fontSize = 13.sp, lineHeight = 19.sp)
    }
}

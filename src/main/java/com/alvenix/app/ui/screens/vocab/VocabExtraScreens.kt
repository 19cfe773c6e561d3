/*
 * Compose screens that let a user browse a vocabulary level's word list, favorites and wrong
 * words, and show an achievement poster that can be shared as an image. Each list screen fetches
 * once through VocabApi in a LaunchedEffect keyed on Unit, shows VocabLoadingBox until the fetch
 * returns, then renders VocabWordRow items keyed by word id. The poster screen loads its stats the
 * same way and shows a Compose preview. When the caller raises shareTick after loading, the same
 * stats are drawn on an offscreen Canvas, saved as a PNG in the cache and handed to the system
 * share chooser through FileProvider.
 */
package com.alvenix.app.ui.screens.vocab

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import com.alvenix.app.data.model.VocabLevelInfo
import com.alvenix.app.data.model.VocabWord
import com.alvenix.app.util.VocabApi
import com.alvenix.app.util.VocabAudioPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

// ─────────────────────────────────────────
// 词库 / 收藏 / 错题（只读浏览）
// ─────────────────────────────────────────

/** 单词行（词库、收藏、错题共用），点击播放单词发音 */
@Composable
fun VocabWordRow(w: VocabWord, showStatus: Boolean) {
    // The whole rounded card is the tap target. A row whose audioWord is empty does nothing when
    // tapped.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .clickable {
                if (w.audioWord.isNotEmpty()) VocabAudioPlayer.play(w.audioWord)
            }
            .padding(horizontal = 16.dp, vertical = 14.dp),
    ) {
        Column {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // IPA is added only when present, after two spaces and inside slashes, e.g. word
                // "cat" with ipa "kæt" shows "cat  /kæt/".
                val ipaText = if (w.ipa.isEmpty()) "" else "  /${w.ipa}/"
                Text(
                    w.word + ipaText,
                    color = VocabColors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f),
                )
                // With showStatus true the row shows learning state; the favorites screen passes
                // false and gets a speaker icon instead.
                if (showStatus) {
                    // mastered is tested first, so a mastered word with box > 0 still shows 已掌握.
                    // Only box 0 and not mastered falls through to 未学.
                    val (label, color) = when {
                        w.mastered -> "已掌握" to VocabColors.primary
                        w.box > 0  -> "学习中" to VocabColors.coral
                        else       -> "未学" to VocabColors.textSecondary
                    }
                    Text(label, color = color, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                } else {
                    Text("🔊", fontSize = 16.sp)
                }
            }
            Spacer(Modifier.height(4.dp))
            // pos and the Chinese definition are joined by one space, so an empty pos leaves a
            // leading space.
            Text(
                "${w.pos} ${w.definitionZh}",
                color = VocabColors.textSecondary,
                fontSize = 13.sp,
                lineHeight = 19.sp,
            )
        }
    }
}

/**
 * Centered gray message filling the available space, shown by the favorites and wrong-word screens
 * when their list is empty.
 */
@Composable
private fun VocabEmptyHint(text: String) {
    Box(
        modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = VocabColors.textSecondary,
            fontSize = 15.sp,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            lineHeight = 24.sp,
        )
    }
}

@Composable
fun VocabFavoritesScreen() {
    val ctx = LocalContext.current
    var words by remember { mutableStateOf<List<VocabWord>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    // Keyed on Unit, so it fetches once each time the screen enters composition; recompositions do
    // not refetch.
    LaunchedEffect(Unit) {
        loading = true
        words = VocabApi.getFavorites(ctx)
        loading = false
    }
    when {
        // loading is checked before emptiness so the empty hint does not show before the first
        // fetch finishes.
        loading -> VocabLoadingBox()
        words.isEmpty() -> VocabEmptyHint("还没有收藏单词\n学习时点 ☆ 即可收藏")
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Keys come from word id, and LazyColumn needs them to be unique within the list.
            items(words, key = { it.id }) { VocabWordRow(it, false) }
        }
    }
}

@Composable
fun VocabWrongWordsScreen(level: VocabLevelInfo, onReviewAll: (List<VocabWord>) -> Unit) {
    val ctx = LocalContext.current
    var words by remember { mutableStateOf<List<VocabWord>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        loading = true
        // Wrong words are filtered from the full level list on the client: wrong count above zero
        // and not yet mastered. A word mastered later drops out the next time this screen loads.
        words = VocabApi.getWordList(ctx, level.level).filter { it.wrong > 0 && !it.mastered }
        loading = false
    }
    when {
        loading -> VocabLoadingBox()
        words.isEmpty() -> VocabEmptyHint("还没有错题 🎉\n答错的单词会自动收进来，方便反复巩固")
        else -> Column(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                // The button hands over exactly the filtered list on screen, and its count comes
                // from that same list.
                VocabFilledButton("🔁 复习全部错题（${words.size}）") { onReviewAll(words) }
            }
            // weight(1f) gives the list the height left under the review button.
            LazyColumn(
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                items(words, key = { it.id }) { VocabWordRow(it, true) }
            }
        }
    }
}

@Composable
fun VocabWordListScreen(level: VocabLevelInfo) {
    val ctx = LocalContext.current
    var words by remember { mutableStateOf<List<VocabWord>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        loading = true
        // No filter and no empty branch here, so an empty result shows a blank list rather than a
        // hint.
        words = VocabApi.getWordList(ctx, level.level)
        loading = false
    }
    when {
        loading -> VocabLoadingBox()
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            items(words, key = { it.id }) { VocabWordRow(it, true) }
        }
    }
}

// ─────────────────────────────────────────
// 成就海报（海报预览 + 系统分享）
// ─────────────────────────────────────────

@Composable
fun VocabPosterScreen(level: VocabLevelInfo, shareTick: Int) {
    val ctx = LocalContext.current
    // loaded gates both the poster preview and sharing.
    var loaded by remember { mutableStateOf(false) }
    // Starts from the caller's label so the poster still has a label if the fetch returns null.
    var levelLabel by remember { mutableStateOf(level.label) }
    var learned by remember { mutableIntStateOf(0) }
    var mastered by remember { mutableIntStateOf(0) }
    var streak by remember { mutableIntStateOf(0) }

    LaunchedEffect(Unit) {
        val data: JSONObject? = VocabApi.getPosterData(ctx, level.level)
        // On a null result the counts stay 0 and the label stays level.label, but loaded is still
        // set, so the poster shows zeros.
        if (data != null) {
            // optString/optInt fall back to the given defaults when a key is missing.
            levelLabel = data.optString("level_label", level.label)
            learned = data.optInt("learned", 0)
            mastered = data.optInt("mastered", 0)
            streak = data.optInt("streak_days", 0)
        }
        loaded = true
    }

    // shareTick 变化时生成海报图并调起系统分享（初始值 0 不触发）
    LaunchedEffect(shareTick) {
        // Each increment of shareTick after loading triggers one share. An increment made while
        // still loading is dropped, because this effect restarts only when shareTick changes, not
        // when loaded flips.
        if (shareTick > 0 && loaded) {
            // Passes the state values as they are when the effect runs, so the image matches the
            // preview.
            sharePosterImage(ctx, level.level, levelLabel, learned, mastered, streak)
        }
    }

    when {
        !loaded -> VocabLoadingBox()
        else -> Box(
            modifier = Modifier.fillMaxSize().padding(horizontal = 30.dp),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(VocabColors.darkNavy)
                    .padding(horizontal = 16.dp)
                    .padding(top = 28.dp, bottom = 32.dp),
            ) {
                // These texts mirror the ones drawn in sharePosterImage; editing one layout does
                // not change the other.
                Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("Study Pathway · 词汇成就", color = VocabColors.primary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(16.dp))
                    Text(
                        "L${level.level} · $levelLabel",
                        color = Color.White,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    )
                    Spacer(Modifier.height(24.dp))
                    Text("$learned", color = VocabColors.primary, fontSize = 72.sp, fontWeight = FontWeight.Black)
                    Spacer(Modifier.height(2.dp))
                    Text("个单词已学习", color = Color.White.copy(alpha = 0.85f), fontSize = 15.sp)
                    Spacer(Modifier.height(24.dp))
                    Text(
                        "已掌握 $mastered 词　·　连续学习 $streak 天",
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = 14.sp,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    )
                }
            }
        }
    }
}

/**
 * 用 Android Canvas 离屏绘制海报 → 保存到 cache/shared_images/ → FileProvider 分享。
 */
private suspend fun sharePosterImage(
    ctx: Context,
    level: String,
    levelLabel: String,
    learned: Int,
    mastered: Int,
    streak: Int,
) {
    // Any exception from drawing, writing the file, building the URI or starting the chooser ends
    // in the same toast.
    try {
        // Bitmap drawing and file writing run on the IO dispatcher; building the URI and starting
        // the activity happen back on the caller's context.
        val file = withContext(Dispatchers.IO) {
            val w = 1000
            val h = 1320
            // A 1000×1320 ARGB_8888 bitmap takes 4 bytes per pixel, 5,280,000 bytes, and starts
            // fully transparent.
            val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)

            // 背景：深色圆角
            val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E2D3D.toInt() }
            // The 60 px corner radius leaves the corners transparent, and PNG keeps that alpha.
            canvas.drawRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), 60f, 60f, bgPaint)

            // The local helper builds a fresh Paint per call and centers text horizontally at w/2.
            // cy is the text baseline, not its vertical center.
            fun text(text: String, cy: Float, size: Float, color: Int, bold: Boolean = false, heavy: Boolean = false) {
                val p = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    this.color = color
                    textSize = size
                    textAlign = Paint.Align.CENTER
                    // heavy wins over bold when both are set; otherwise bold picks DEFAULT_BOLD
                    // and neither picks DEFAULT.
                    typeface = if (heavy) Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD)
                               else if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                }
                canvas.drawText(text, w / 2f, cy, p)
            }

            val teal = 0xFF3ECDC6.toInt()
            val white = 0xFFFFFFFF.toInt()
            // The alpha bytes D9 (217/255 ≈ 0.85) and CC (204/255 = 0.8) match the 0.85f and 0.8f
            // alphas used in the preview.
            val grayWhite = 0xD9FFFFFF.toInt()
            val gray = 0xCCFFFFFF.toInt()

            // Baselines run top to bottom down the 1320 px height; the 220 px learned count sits
            // at baseline 640.
            text("Study Pathway · 词汇成就", 150f, 44f, teal, bold = true)
            text("L$level · $levelLabel", 280f, 66f, white, bold = true)
            text("$learned", 640f, 220f, teal, heavy = true)
            text("个单词已学习", 730f, 46f, grayWhite)
            text("已掌握 $mastered 词 · 连续学习 $streak 天", 900f, 42f, gray)
            // This footer line appears only in the shared image, not in the on-screen preview.
            text("剑桥英语 KET · PET · FCE 备考平台", 1180f, 36f, gray)

            // This cache subfolder must be covered by the app's FileProvider paths for
            // getUriForFile to accept the file.
            val dir = File(ctx.cacheDir, "shared_images").apply { if (!exists()) mkdirs() }
            // The file name is fixed, so each share overwrites the previous poster.
            val file = File(dir, "vocab_poster.png")
            // PNG is lossless, so the quality value 100 has no effect.
            file.outputStream().use { out -> bmp.compress(Bitmap.CompressFormat.PNG, 100, out) }
            // The bitmap is no longer needed once it is written, so its pixel memory is released
            // here.
            bmp.recycle()
            file
        }

        // The authority must equal the provider authority declared in the manifest, which is the
        // package name plus ".fileprovider".
        val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", file)
        val share = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            // The read grant lets the app the user picks open the content URI without storage
            // permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        ctx.startActivity(Intent.createChooser(share, "分享成就海报"))
    } catch (e: Exception) {
        Toast.makeText(ctx, "分享失败，请稍后再试", Toast.LENGTH_SHORT).show()
    }
}

/*
 * Builds the course landing screen: a banner, two teacher intro video cards, a row of course-level
 * cards and a hint line that opens a QR dialog. The set of activated level keys is read from
 * CourseActivationStorage when the screen is first composed, then replaced once by a server sync
 * if a phone number is stored; each course card's badge depends on whether its level key is in
 * that set. Tapping a course card starts CourseDetailActivity with the level key, and tapping a
 * teacher card starts VideoPlayerActivity. Each teacher card fetches its cover URL from the course
 * service on its own. verifyActivationCode posts a phone and code to the same service and turns
 * the JSON reply into a Result.
 */
package com.alvenix.app.ui.screens

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.alvenix.app.R
import com.alvenix.app.ui.components.ActivationCodeDialog
import com.alvenix.app.ui.components.QrCodeDialog
import com.alvenix.app.ui.screens.course.CourseDetailActivity
import com.alvenix.app.ui.screens.course.VideoPlayerActivity
import com.alvenix.app.util.CourseActivationStorage
import com.alvenix.app.util.SecureStorage
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Brand palette shared by the banner gradient, the course badges and the teacher name tags.
 */
private val BrandPrimary = Color(0xFF2BBCB3)
private val BrandPrimaryLight = Color(0xFFE5F7F5)
private val BrandCoral = Color(0xFFE8734A)
private val BrandCoralDeep = Color(0xFFB43C1E)
private val BrandDarkNavy = Color(0xFF1C2B3A)

private val TextPrimary = Color(0xFF1C2B3A)
private val TextSecondary = Color(0xFF8E8E93)
private val LightGray = Color(0xFFF2F2F7)
/**
 * Each ID is used twice: sent as video_id to fetch the card cover, and passed to the player when
 * the card is tapped. This keeps the cover and the played video for one teacher matched.
 */
private const val VIDEO_ID_LENA = "60bba854316871f180205017e1e90102"
private const val VIDEO_ID_OWEN = "c034a754316871f1803a6632b68f0102"

/**
 * Base URL for both POST endpoints below; each call appends its own path such as /get-play-auth.
 */
private const val COURSE_SERVICE_URL = "https://course-service.example"

/**
 * The list order is the left-to-right order of the cards in CourseCardRow. Each card reads its
 * name, subtitle, cover, levelKey, lessonCount and color from its spec, and levelKey is what is
 * matched against the activated set.
 */
internal val CourseSpecs = listOf(
    CourseSpec("Power Up 4", "KET预备级别", R.drawable.cover_pu4, "PU4", 88, BrandPrimary),
    CourseSpec("Power Up 5", "KET强化级别", R.drawable.cover_pu5, "PU5", 106, BrandCoral),
    CourseSpec("Power Up 6", "PET级别", R.drawable.cover_pu6, "PU6", 106, BrandDarkNavy)
)

@Composable
fun CourseScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Seeded from local storage so badges are correct before the network sync finishes. Held in
    // state so assigning a new set recomposes CourseCardRow.
    val activatedLevels = remember { mutableStateOf(CourseActivationStorage.getActivated(context)) }
    var showQrDialog by remember { mutableStateOf(false) }
    val showActivationDialog = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    val activationError = remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, so this runs once each time the screen enters composition. With no stored
    // phone it returns early and the local set stays. A successful sync replaces the whole set,
    // while a failure is only logged and keeps what was shown.
    LaunchedEffect(Unit) {
        val phone = SecureStorage.getPhone(context) ?: return@LaunchedEffect
        CourseActivationStorage.syncFromServer(context, phone)
            .onSuccess { activatedLevels.value = it }
            .onFailure { Log.w("CourseScreen", "syncFromServer failed: ${it.message}") }
    }

    // The status-bar inset and vertical padding come after verticalScroll, so they belong to the
    // scrolled content rather than to a fixed frame.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LightGray)
            .verticalScroll(rememberScrollState())
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(vertical = 12.dp)
    ) {
        BannerCard()
        Spacer(Modifier.height(16.dp))
        TeacherSection(context)
        Spacer(Modifier.height(20.dp))
        SectionTitle("选择课程级别")
        Spacer(Modifier.height(12.dp))

        // The lambda receives the tapped card's level key and forwards it to CourseDetailActivity
        // under the extra name "level_key".
        CourseCardRow(CourseSpecs, activatedLevels.value) { levelKey ->
            val intent = Intent(context, CourseDetailActivity::class.java).apply {
                putExtra("level_key", levelKey)
            }
            context.startActivity(intent)
        }
        Spacer(Modifier.height(16.dp))
        HintText(onClick = { showQrDialog = true })
        Spacer(Modifier.height(20.dp))
    }

    // The dialogs are drawn outside the scrolling Column and appear only while their flags are
    // true.
    if (showQrDialog) {
        QrCodeDialog(onDismiss = { showQrDialog = false })
    }

    if (showActivationDialog.value) {
        ActivationCodeDialog(
            onDismiss = { if (!isLoading.value) { showActivationDialog.value = false; activationError.value = null } },
            onVerify = { code ->
                scope.launch {
                    // The call gets the same state holders the dialog and cards read, so any value
                    // it writes to them shows up on the next recomposition. Because it runs in
                    // rememberCoroutineScope, it is tied to this screen's composition.
                    submitActivationCode(context, code, isLoading, activationError, activatedLevels, showActivationDialog)
                }
            },
            isLoading = isLoading.value,
            errorMessage = activationError.value
        )
    }
}

@Composable
private fun BannerCard() {
    // Fixed at 95dp. The text column's 76dp end padding clears the 44dp icon plus its 20dp end
    // padding (64dp), leaving a 12dp gap.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .height(95.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.horizontalGradient(colors = listOf(BrandCoral, BrandCoralDeep))
            )
    ) {
        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 20.dp)
                .size(44.dp),
            tint = Color.White.copy(alpha = 0.3f)
        )
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 20.dp, end = 76.dp, top = 14.dp, bottom = 14.dp)
        ) {
            Text(
                text = "录播课程",
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = "Power Up 录播课由剑桥五级 & 雅思考官团队研发打造，全英文母语教学，全面练习母语思维和听说读写的运用能力，助力考生冲刺更高能力等级",
                fontSize = 12.sp,
                color = Color.White.copy(alpha = 0.85f),
                lineHeight = 15.sp
            )
        }
    }
}

@Composable
private fun TeacherSection(context: Context) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = "主讲老师", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = TextPrimary)
                Spacer(Modifier.width(8.dp))
                Text(
                    text = "剑桥五级 & 雅思考官  ·  点击播放介绍视频",
                    fontSize = 12.sp,
                    color = TextSecondary
                )
            }
            Spacer(Modifier.height(12.dp))
            // The fixed 120dp height sets the card height, because each TeacherVideoCard fills the
            // maximum height. Each card has weight 1f, so the two split the width equally after
            // the 12dp gap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The player title is built from the teacher name, separate from the name and role
                // text shown on the card.
                TeacherVideoCard(
                    name = "Lena 老师",
                    role = "剑桥考官",
                    videoId = VIDEO_ID_LENA,
                    modifier = Modifier.weight(1f)
                ) { launchVideoPlayer(context, VIDEO_ID_LENA, "Lena 老师介绍") }
                TeacherVideoCard(
                    name = "Owen 老师",
                    role = "剑桥考官",
                    videoId = VIDEO_ID_OWEN,
                    modifier = Modifier.weight(1f)
                ) { launchVideoPlayer(context, VIDEO_ID_OWEN, "Owen 老师介绍") }
            }
        }
    }
}

@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        color = TextPrimary,
        modifier = Modifier.padding(horizontal = 24.dp)
    )
}

@Composable
private fun CourseCardRow(
    list: List<CourseSpec>,
    activatedLevels: Set<String>,
    onClick: (String) -> Unit
) {
    // Each card has weight 1f, so with three specs the width left after two 16dp gaps is split
    // into thirds. The 200dp height is shared by all cards.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        list.forEach { spec ->
            CourseCard(
                spec = spec,
                isActivated = spec.levelKey in activatedLevels,
                modifier = Modifier.weight(1f),
                onClick = { onClick(spec.levelKey) }
            )
        }
    }
}

@Composable
private fun CourseCard(
    spec: CourseSpec,
    isActivated: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        modifier = modifier
            .fillMaxHeight()
            .clickable(onClick = onClick)
    ) {
        // The cover image takes weight 1f, so it gets whatever height the fixed 56dp info row
        // leaves of the 200dp card, cropped to fit.
        Column(modifier = Modifier.fillMaxSize()) {
            Image(
                painter = painterResource(id = spec.coverRes),
                contentDescription = spec.name,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().weight(1f)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(Color.White)
                    .padding(horizontal = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = spec.name,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        color = TextPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(Modifier.height(2.dp))
                    // For example, the first spec renders as "KET预备级别 · 88节课"; ellipsis keeps it
                    // to one line on narrow cards.
                    Text(
                        text = "${spec.subtitle} · ${spec.lessonCount}节课",
                        fontSize = 11.sp,
                        color = TextSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Spacer(Modifier.width(6.dp))
                // The badge uses the course's own color with white text when activated. Otherwise
                // it uses the light brand tint with brand-colored text.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (isActivated) spec.color else BrandPrimaryLight)
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                ) {
                    Text(
                        text = if (isActivated) "已开通" else "免费试听",
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = if (isActivated) Color.White else BrandPrimary
                    )
                }
            }
        }
    }
}

@Composable
private fun HintText(onClick: () -> Unit) {
    // The whole text line is clickable. In CourseScreen, tapping it opens the QR dialog.
    Text(
        text = "每个级别设有一节免费试听课，所有已开通课程的会员请联系小助理获取激活码 >",
        fontSize = 13.sp,
        color = BrandCoral,
        lineHeight = 18.sp,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .clickable(onClick = onClick)
    )
}

@Composable
private fun TeacherVideoCard(
    name: String,
    role: String,
    videoId: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Starts as null, so the grey placeholder shows until the fetch returns. A null result from
    // the fetch keeps the placeholder for good.
    var coverUrl by remember { mutableStateOf<String?>(null) }
    // Keyed on videoId, so the fetch restarts only when the card is given a different ID, not on
    // every recomposition.
    LaunchedEffect(videoId) { coverUrl = fetchVideoCoverUrl(videoId) }
    Box(
        modifier = modifier
            .fillMaxHeight()
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFFEAEAEE))
            .clickable(onClick = onClick)
    ) {
        if (coverUrl != null) {
            AsyncImage(
                model = coverUrl,
                contentDescription = "$name 封面",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(4.dp)
                    .clip(RoundedCornerShape(10.dp))
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(4.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFE0E0E3))
            )
        }
        // Shifted 8dp above center so the play button sits clear of the name tag drawn at the
        // bottom-left.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .offset(y = (-8).dp)
                .size(36.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.45f)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = "播放",
                modifier = Modifier.size(16.dp),
                tint = Color.White
            )
        }
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 10.dp, bottom = 10.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(BrandPrimary.copy(alpha = 0.85f))
                .padding(horizontal = 8.dp, vertical = 3.dp)
        ) {
            Text(
                text = "$name · $role",
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                color = Color.White
            )
        }
    }
}

/**
 * Opens the player for one intro video. The title is passed twice, and the other arguments are
 * fixed.
 */
private fun launchVideoPlayer(context: Context, videoId: String, title: String) {
    context.startActivity(
        VideoPlayerActivity.intent(context, videoId, title, "", 0, 0, title, false)
    )
}

private suspend fun fetchVideoCoverUrl(videoId: String): String? = withContext(Dispatchers.IO) {
    var conn: HttpURLConnection? = null
    try {
        conn = URL("$COURSE_SERVICE_URL/get-play-auth").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("Content-Type", "application/json")
        conn.connectTimeout = 10000
        conn.readTimeout = 10000
        conn.doOutput = true

        val json = JSONObject(mapOf("video_id" to videoId)).toString()
        // use closes the stream after writing the JSON body. Reading responseCode next is what
        // waits for the server's reply.
        conn.outputStream.use { os -> os.write(json.toByteArray()) }

        val code = conn.responseCode
        // On a non-2xx status the body is not read at all. The finally block still disconnects.
        if (code !in 200..299) return@withContext null

        val body = conn.inputStream.bufferedReader().use { it.readText() }
        val meta = JSONObject(body).optJSONObject("video_meta") ?: return@withContext null
        val coverUrl = meta.optString("cover_url", "")
        if (coverUrl.isEmpty()) null else coverUrl.replace("http://", "https://")
    } catch (e: Exception) {
        Log.w("CourseScreen", "fetchVideoCoverUrl($videoId) failed: ${e.message}")
        null
    } finally {
        // Runs on every path, including the early returns inside withContext, so the connection is
        // always released.
        conn?.disconnect()
    }
}

/**
 * Posts the phone and code and never throws; every outcome comes back as a Result. The read
 * timeout is 15s here, against 10s for the cover fetch.
 */
internal suspend fun verifyActivationCode(phone: String, code: String): Result<String> = withContext(Dispatchers.IO) {
    var conn: HttpURLConnection? = null
    try {
        conn = URL("$COURSE_SERVICE_URL/verify-activation").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("Content-Type", "application/json")
        conn.connectTimeout = 10000
        conn.readTimeout = 15000
        conn.doOutput = true

        val json = JSONObject(mapOf("phone" to phone, "code" to code)).toString()
        conn.outputStream.use { os -> os.write(json.toByteArray()) }

        val responseCode = conn.responseCode
        // A non-2xx reply's body is read from errorStream, which can be null; in that case the
        // body becomes an empty string.
        val body = if (responseCode in 200..299) {
            conn.inputStream.bufferedReader().use { it.readText() }
        } else {
            conn.errorStream?.bufferedReader()?.use { it.readText() } ?: ""
        }
        // An empty body is replaced with "{}" so the JSONObject constructor does not throw, and
        // the defaults below take over.
        val responseJson = JSONObject(body.ifEmpty { "{}" })
        // An explicit "error" field in the reply wins; otherwise the HTTP status decides. For
        // example, a 400 reply with {"message":"x"} gives failure("x"). A 200 reply with
        // {"error":true} and no message gives a failure carrying the default failure text.
        val error = responseJson.optBoolean("error", responseCode !in 200..299)
        val message = responseJson.optString("message", if (error) "激活失败" else "激活成功")
        if (error) {
            Result.failure(Exception(message))
        } else {
            Result.success(message)
        }
    } catch (e: Exception) {
        // Network errors and unparseable JSON bodies both land here and are returned as a failure
        // that wraps the exception.
        Result.failure(e)
    } finally {
        conn?.disconnect()
    }
}

/*
 * QrCodeDialog holds two states, the URL and a loading flag, and passes both to loadWeChatQrUrl.
 * The dialog then shows whatever those states hold when they change. The load runs in the
 * composable's own coroutine scope, so it is cancelled when the dialog leaves composition. Both
 * the button and an outside tap only call onDismiss, and the caller decides whether the dialog
 * goes away.
 */
package com.alvenix.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.alvenix.app.ui.BrandColors
import com.alvenix.app.ui.screens.exam.loadWeChatQrUrl
import kotlinx.coroutines.launch

/**
 * The dialog has no dismiss button. Closing it always goes through onDismiss.
 */
@Composable
fun QrCodeDialog(onDismiss: () -> Unit) {
    val scope = rememberCoroutineScope()
    // Null means no URL. Once loading is false, null selects the placeholder text.
    val qrUrl = remember { mutableStateOf<String?>(null) }
    // Loading starts as true so the spinner appears before the first load result arrives.
    val loading = remember { mutableStateOf(true) }

    // With the Unit key, this runs once per entry into composition. The launched job belongs to
    // the remembered scope rather than to the effect, but both are cancelled together when the
    // dialog is removed.
    LaunchedEffect(Unit) {
        scope.launch { loadWeChatQrUrl(qrUrl, loading) }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("知道了") }
        },
        title = {
            Text(
                "扫码咨询试卷解析",
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        },
        text = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(220.dp),
                contentAlignment = Alignment.Center
            ) {
                // The spinner wins while loading is true; after that, a non-null URL shows the
                // image, otherwise the placeholder text is shown.
                when {
                    // The checks are taken in order, so a URL that arrives while loading is still
                    // true stays hidden behind the spinner.
                    loading.value -> CircularProgressIndicator(color = BrandColors.primary)
                    // AsyncImage fetches the URL itself. The light grey background fills the 200
                    // dp square until the image draws, or wherever Fit leaves space.
                    qrUrl.value != null -> AsyncImage(
                        model = qrUrl.value,
                        contentDescription = "WeChat QR Code",
                        modifier = Modifier
                            .size(200.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFFF5F5F5)),
                        contentScale = ContentScale.Fit
                    )
                    else -> Text("暂未设置二维码", color = Color.Gray)
                }
            }
        },
        shape = RoundedCornerShape(16.dp),
        containerColor = Color.White
    )
}

/*
 * The screen keeps phone, code, codeSent, countdown and isLoading as remembered states. It passes
 * those states themselves to sendVerificationCode and loginWithCode, which update them after their
 * requests. The countdown ticks through a LaunchedEffect keyed on its own value. The phone number
 * is checked, with a toast, only when either button is tapped. The login button needs a non-blank
 * code and no request in flight.
 */
package com.alvenix.app.ui.screens

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvenix.app.ui.BrandColors
import com.alvenix.app.util.Constants
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 登录页 — 手机号 + 短信验证码登录，附用户协议与隐私政策链接
 */
@Composable
fun LoginScreen(onLoginSuccess: () -> Unit) {
    val context = LocalContext.current
    // The helpers show Toasts after suspending, so they resume on the main thread.
    val scope = rememberCoroutineScope()
    // The field only ever holds digits, at most 11 of them; see the filter on the phone field.
    val phone = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    // Becomes true after the first send. It only changes the label of the send button.
    val codeSent = remember { mutableStateOf(false) }
    val countdown = remember { mutableIntStateOf(0) }
    val isLoading = remember { mutableStateOf(false) }

    // sendVerificationCode sets 60; tick down once a second, resend stays disabled until 0.
    LaunchedEffect(countdown.intValue) {
        // Each decrement changes the key, which restarts this effect, so the countdown is a chain
        // of one-second steps. From 60 it reaches 0 after sixty of them. At 0 the effect does
        // nothing and the chain stops. Leaving the screen cancels the pending delay.
        if (countdown.intValue > 0) {
            delay(1000)
            countdown.intValue -= 1
        }
    }

    // The result is both checked and shown: on a mismatch the user sees a toast and the caller
    // gets false.
    val phoneValid = { Constants.PHONE_REGEX.matches(phone.value).also {
        if (!it) Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
    } }
    // The link is handed to whatever app handles ACTION_VIEW for the URL.
    val openUrl = { url: String -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BrandColors.background)
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .padding(horizontal = 28.dp, vertical = 48.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text("AlveNix 剑桥英语", color = BrandColors.textPrimary, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text("KET · PET · FCE 模考与专项训练", color = BrandColors.textSecondary, fontSize = 14.sp)
        Spacer(Modifier.height(8.dp))

        // Non-digits are dropped before the cut. A paste of "138-0013-8000" becomes "13800138000",
        // and anything past the eleventh digit is discarded.
        OutlinedTextField(
            value = phone.value,
            onValueChange = { phone.value = it.filter(Char::isDigit).take(11) },
            label = { Text("手机号") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            modifier = Modifier.fillMaxWidth()
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Same filtering, capped at six digits. The weight lets the field take the row width
            // the send button leaves.
            OutlinedTextField(
                value = code.value,
                onValueChange = { code.value = it.filter(Char::isDigit).take(6) },
                label = { Text("验证码") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(12.dp))
            // Sending is allowed only while the countdown is 0. The phone check runs first, so an
            // invalid number shows a toast and sends nothing.
            Button(
                onClick = { if (phoneValid()) scope.launch(Dispatchers.Main) { sendVerificationCode(context, phone, codeSent, countdown) } },
                enabled = countdown.intValue == 0,
                colors = ButtonDefaults.buttonColors(containerColor = BrandColors.primary),
                shape = RoundedCornerShape(12.dp)
            ) {
                // A running countdown shows seconds, for example "42s". After that, the label
                // depends on whether a code was ever sent.
                Text(
                    when {
                        countdown.intValue > 0 -> "${countdown.intValue}s"
                        codeSent.value -> "重新发送"
                        else -> "获取验证码"
                    },
                    color = Color.White
                )
            }
        }

        // Any non-blank code of up to six digits is accepted here. The button stays disabled while
        // isLoading is true, so a second tap cannot start another login.
        Button(
            onClick = {
                if (phoneValid()) {
                    // loginWithCode only ever clears isLoading, so it is set here.
                    isLoading.value = true
                    // onLoginSuccess is passed through, so loginWithCode decides when navigation
                    // happens.
                    scope.launch(Dispatchers.Main) { loginWithCode(context, phone, code, isLoading, onLoginSuccess) }
                }
            },
            enabled = code.value.isNotBlank() && !isLoading.value,
            colors = ButtonDefaults.buttonColors(containerColor = BrandColors.primary),
            shape = RoundedCornerShape(12.dp),
            modifier = Modifier.fillMaxWidth().height(50.dp)
        ) {
            if (isLoading.value) CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            else Text("登录", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }

        // Each bracketed title opens its own URL; the plain words around them are not clickable.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
            Text("登录即表示同意", color = BrandColors.textSecondary, fontSize = 12.sp)
            Text("《用户协议》", color = BrandColors.primary, fontSize = 12.sp,
                modifier = Modifier.clickable { openUrl(Constants.TERMS_URL) })
            Text("和", color = BrandColors.textSecondary, fontSize = 12.sp)
            Text("《隐私政策》", color = BrandColors.primary, fontSize = 12.sp,
                modifier = Modifier.clickable { openUrl(Constants.PRIVACY_URL) })
        }
    }
}

/*
 * A single local text state holds what the user types. The rest is driven by the caller's
 * isLoading and errorMessage. Verify hands over the trimmed code and is disabled while the code is
 * blank or loading, and Cancel is disabled while loading. The outside-tap dismiss still calls
 * onDismiss, so callers that must keep the dialog open during a request check their own loading
 * flag there, as MockExamScreen and ProfileScreen do.
 */
package com.alvenix.app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvenix.app.ui.BrandColors

/**
 * Asks for an activation code and hands it to onVerify. The callers own the request: they set
 * isLoading while it runs and pass the server's message back as errorMessage (null or "" = none).
 */
@Composable
fun ActivationCodeDialog(
    onDismiss: () -> Unit,
    onVerify: (String) -> Unit,
    isLoading: Boolean,
    errorMessage: String?
) {
    // The text is remembered inside the dialog, so it is discarded when the caller stops composing
    // the dialog and a reopened dialog starts empty.
    var code by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("输入激活码", fontSize = 18.sp, fontWeight = FontWeight.SemiBold) },
        text = {
            Column {
                // The field is locked while loading so that the code shown stays the one being
                // verified.
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it },
                    label = { Text("激活码") },
                    singleLine = true,
                    enabled = !isLoading,
                    modifier = Modifier.fillMaxWidth()
                )
                // Only a non-empty message takes space. An empty string hides the error line, the
                // same as null.
                if (!errorMessage.isNullOrEmpty()) {
                    Spacer(Modifier.height(8.dp))
                    Text(errorMessage, color = Color(0xFFE53935), fontSize = 13.sp)
                }
            }
        },
        confirmButton = {
            Button(
                onClick = { onVerify(code.trim()) },
                enabled = code.isNotBlank() && !isLoading,
                colors = ButtonDefaults.buttonColors(containerColor = BrandColors.primary)
            ) {
                // The spinner replaces the label while loading, so the button keeps about the same
                // size.
                if (isLoading) CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
                else Text("验证", color = Color.White)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !isLoading) { Text("取消") } },
        shape = RoundedCornerShape(16.dp),
        containerColor = Color.White
    )
}

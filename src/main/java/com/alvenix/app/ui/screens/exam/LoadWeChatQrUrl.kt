/*
 * Sets qrUrl to the server's "url" value, or to the default constant if the request throws, then
 * clears loading.
 */
package com.alvenix.app.ui.screens.exam

import androidx.compose.runtime.MutableState
import com.alvenix.app.util.Constants
import com.alvenix.app.util.NetworkHelper

internal suspend fun loadWeChatQrUrl(
    qrUrl: MutableState<String?>,
    loading: MutableState<Boolean>
) {
    // 默认兜底地址（后端不可达时使用）
    val fallback = Constants.WECHAT_QR_DEFAULT_URL
    qrUrl.value = try {
        val json = NetworkHelper.getQrUrl()
        json.optString("url", fallback)
    } catch (_: Exception) {
        fallback
    }
    loading.value = false
}

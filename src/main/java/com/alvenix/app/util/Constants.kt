/*
 * Holds shared constants: a phone number pattern, test account credentials, legal document links
 * and a default QR image link.
 */
package com.alvenix.app.util

object Constants {
    /**
     * Matches exactly 11 digits, where the first is 1 and the second is 3 to 9. A number starting
     * with 12 fails.
     */
    val PHONE_REGEX = Regex("^1[3-9]\\d{9}$")

    // 测试账号
    const val TEST_PHONE = "13800000000"
    const val TEST_CODE  = "YOUR_TEST_CODE"

    // 法律文档 URL
    const val PRIVACY_URL = "https://www.app-site.example/privacy.html"
    const val TERMS_URL   = "https://www.app-site.example/terms.html"

    // 微信二维码默认 URL
    const val WECHAT_QR_DEFAULT_URL = "https://assets.app-site.example/admin-data/wechat-qr.png"
}

/*
 * Builds request signing fields for a phone number: signedParams takes the current Unix time in
 * seconds, concatenates phone, timestamp and a fixed secret, and hashes that string with SHA-256
 * into lowercase hex.
 */
package com.alvenix.app.util

import java.security.MessageDigest

/**
 * 请求签名辅助
 *
 * 签名：phone + timestamp + secret → SHA256（十六进制小写）
 */
object ApiHelper {

    private const val APP_SIGN_SECRET = "YOUR_APP_SIGN_SECRET"

    /**
     * 生成 phone + _ts + _sign 三个字段
     */
    fun signedParams(phone: String): Map<String, String> {
        val ts = (System.currentTimeMillis() / 1000L).toString()
        val signData = phone + ts + APP_SIGN_SECRET
        val sign = sha256Hex(signData)
        return mapOf("phone" to phone, "_ts" to ts, "_sign" to sign)
    }

    private fun sha256Hex(input: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val bytes = digest.digest(input.toByteArray(Charsets.UTF_8))
        // Each of the 32 digest bytes becomes two hex digits, giving 64 characters; negative bytes
        // format unsigned, so -1 becomes "ff".
        return bytes.joinToString("") { "%02x".format(it) }
    }
}

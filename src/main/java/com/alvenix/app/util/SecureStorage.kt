/*
 * Keeps the login phone, session token, account id and login time in one encrypted preferences
 * file, which getPrefs reopens on every call. saveLoginData writes all four values together.
 * isLoggedIn treats a login as valid only while a phone is present and the stored time is less
 * than 30 days old. refreshLoginTime restarts that window, and clearAll wipes the file.
 */
package com.alvenix.app.util

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * 安全存储工具
 * 使用 Android Keystore 加密存储用户登录数据
 */
object SecureStorage {
    private const val FILE_NAME = "sp_secure_prefs"
    private const val KEY_PHONE = "user_phone"
    private const val KEY_SESSION_TOKEN = "session_token"
    private const val KEY_LOGIN_TIME = "login_time"
    private const val KEY_JIANJIN_ACCOUNT_ID = "jianjin_account_id"

    /**
     * Builds an AES-256-GCM master key in the Android Keystore and opens the file with
     * SIV-encrypted key names and GCM-encrypted values. SIV is deterministic, so the same key name
     * always maps to the same stored name and lookups work.
     */
    private fun getPrefs(context: Context): SharedPreferences {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        return EncryptedSharedPreferences.create(
            context,
            FILE_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Writes in one batch with apply(), so the disk write happens asynchronously. The timestamp
     * stamped here starts the window that isLoggedIn checks.
     */
    fun saveLoginData(context: Context, phone: String, sessionToken: String, accountId: String) {
        getPrefs(context).edit()
            .putString(KEY_PHONE, phone)
            .putString(KEY_SESSION_TOKEN, sessionToken)
            .putString(KEY_JIANJIN_ACCOUNT_ID, accountId)
            .putLong(KEY_LOGIN_TIME, System.currentTimeMillis())
            .apply()
    }

    fun getPhone(context: Context): String? =
        getPrefs(context).getString(KEY_PHONE, null)

    fun getSessionToken(context: Context): String? =
        getPrefs(context).getString(KEY_SESSION_TOKEN, null)

    fun getAccountId(context: Context): String? =
        getPrefs(context).getString(KEY_JIANJIN_ACCOUNT_ID, null)

    fun isLoggedIn(context: Context): Boolean {
        val phone = getPhone(context)
        val loginTime = getPrefs(context).getLong(KEY_LOGIN_TIME, 0)
        // The 30L keeps the product a Long: 2,592,000,000 ms is beyond Int's 2,147,483,647. A
        // login 29 days old passes; one that is 30 days old, or has time 0 because it was never
        // saved or was cleared, fails. The token is not checked.
        return !phone.isNullOrEmpty() && loginTime != 0L &&
               (System.currentTimeMillis() - loginTime) < 30L * 24 * 60 * 60 * 1000
    }

    /**
     * Only moves the timestamp; if no phone was saved, isLoggedIn still returns false.
     */
    fun refreshLoginTime(context: Context) {
        getPrefs(context).edit()
            .putLong(KEY_LOGIN_TIME, System.currentTimeMillis())
            .apply()
    }

    fun clearAll(context: Context) {
        getPrefs(context).edit().clear().apply()
    }
}

package com.alvenix.app.ui.screens.course

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.alvenix.app.util.SecureStorage

/** Seeds the logged-in phone the way login stores it. */
internal fun seedLogin(phone: String): Context {
    val context = ApplicationProvider.getApplicationContext<Context>()
    SecureStorage.saveLoginData(context, phone, "session-$phone", "account-$phone")
    context.getSharedPreferences("study_pathway", Context.MODE_PRIVATE).edit().putString("userPhone", phone).apply()
    return context
}

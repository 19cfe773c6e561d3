/*
 * Calls NetworkHelper, SecureStorage and CourseActivationStorage directly under Robolectric. It
 * covers SMS verification, registration and login, account deletion, activation codes and syncing
 * course activations. The SMS code is read back from the server log, so the verification step can
 * use the real code.
 */
package com.alvenix.app.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** NetworkHelper, SecureStorage and CourseActivationStorage against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class NetworkHelperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Takes the newest log line for this phone and returns its last space-separated token. last
     * throws if no SMS was logged for the phone.
     */
    private fun smsCodeFromLog(phone: String): String =
        File("target/backend/server.log").readLines().last { it.startsWith("SMS $phone ") }.substringAfterLast(' ')

    @Test
    fun smsLoginRegistersLogsInAndKeepsTheLoginInSecureStorage() = runBlocking {
        val phone = "13900001001"
        NetworkHelper.sendSmsCode(phone)
        // A wrong code gives no "verified": true.
        assertFalse(NetworkHelper.verifySmsCode(phone, "000000x").optBoolean("verified"))
        assertTrue(NetworkHelper.verifySmsCode(phone, smsCodeFromLog(phone)).optBoolean("verified"))

        // Registration and a later login must return the same account id.
        val id = NetworkHelper.jianjinRegister(phone).getString("accountId")
        val login = NetworkHelper.jianjinLogin(phone)
        assertEquals(id, login.getString("accountId"))
        SecureStorage.saveLoginData(context, phone, login.getString("sessionToken"), id)
        assertEquals(phone, SecureStorage.getPhone(context))
        assertTrue(SecureStorage.isLoggedIn(context))
        // Deleting the account is a signed request.
        assertFalse(NetworkHelper.deleteAccount(phone).optBoolean("error", true))
    }

    @Test
    fun activationCodesSyncToCourseActivationStorage() = runBlocking {
        val phone = "13900001002"
        // A valid course code succeeds, an unknown code answers with error true, and a KET code
        // reports its mock level.
        assertFalse(NetworkHelper.activateCode(phone, "PU4-01").optBoolean("error", true))
        assertTrue(NetworkHelper.activateCode(phone, "PU4-99").getBoolean("error"))
        assertEquals("KET", NetworkHelper.activateCode(phone, "KET-01").getJSONObject("activation").getString("mock_level"))

        // Only the course code appears in the synced set. The KET activation is not part of it.
        assertEquals(setOf("PU4"), CourseActivationStorage.syncFromServer(context, phone).getOrThrow())
        assertTrue(CourseActivationStorage.isActivated(context, "PU4"))
        // A server error (a malformed phone) fails and keeps the local set.
        assertTrue(CourseActivationStorage.syncFromServer(context, "12345").isFailure)
        assertEquals(setOf("PU4"), CourseActivationStorage.getActivated(context))
    }
}

package com.alvenix.app.ui.screens.course

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.alvenix.app.util.NetworkHelper
import com.alvenix.app.util.SecureStorage
import java.io.File
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue

/** Seeds the logged-in phone the way login stores it. */
internal fun seedLogin(phone: String): Context {
    val context = ApplicationProvider.getApplicationContext<Context>()
    SecureStorage.saveLoginData(context, phone, "session-$phone", "account-$phone")
    context.getSharedPreferences("study_pathway", Context.MODE_PRIVATE).edit().putString("userPhone", phone).apply()
    return context
}

private fun serverLog() = File("target/backend/server.log").readLines()

/** Lines of the replacement backend's log (tools/backend.sh) so far. */
internal fun serverLogMark() = serverLog().size

/** Waits until the backend's log holds, after line [since], a line containing [text]. */
internal fun awaitServerLog(text: String, since: Int = 0) {
    val until = System.currentTimeMillis() + 30_000
    while (serverLog().drop(since).none { text in it }) {
        assertTrue("server log lacks: $text", System.currentTimeMillis() < until)
        Thread.sleep(50)
    }
}

/**
 * Runs [block] while [host] is unreachable: it alone goes through a proxy that is not there (the JDK's
 * default proxy selector, which HttpURLConnection and OkHttp consult, reads these properties live).
 */
internal fun <T> whileUnreachable(host: String, block: () -> T): T {
    val others = File("target/backend/hosts").readLines().map { it.substringAfter(' ') }.filter { it != host }
    System.setProperty("http.nonProxyHosts", others.joinToString("|"))
    System.setProperty("https.proxyHost", "127.0.0.4")
    System.setProperty("https.proxyPort", "9")
    // NetworkHelper's client would otherwise reuse a pooled connection to the host.
    val client = NetworkHelper::class.java.getDeclaredField("client").apply { isAccessible = true }.get(NetworkHelper)
    (client as OkHttpClient).connectionPool.evictAll()
    try { return block() } finally { listOf("https.proxyHost", "https.proxyPort", "http.nonProxyHosts").forEach(System::clearProperty) }
}

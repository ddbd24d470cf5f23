// Test helper: starts the stand-in for the app's server (stubs/server) once and points Constants at it.
package com.cymezo.ciweicuoti

import android.os.Looper
import com.cymezo.ciweicuoti.server.Server
import com.cymezo.ciweicuoti.server.Store
import org.robolectric.Shadows.shadowOf

/**
 * The replacement server for tests, one per JVM (per Robolectric sandbox), on a free loopback
 * port. Touch it (e.g. `TestServer.store` in a companion `init` or @BeforeClass) before anything
 * loads [Constants]: the first touch sets "ciweicuoti.server" to [base].
 */
object TestServer {
    val server: Server = Server(0).start()
    val base: String = server.base

    init {
        System.setProperty("ciweicuoti.server", base)
        check(Constants.HTTP_POST_URL == base) { "Constants was loaded before TestServer; touch TestServer first" }
    }

    /** The server's state: users, tokens, questions, files, papers, orders, events... */
    val store: Store get() = server.store

    /** The last phone code the server "sent". */
    val lastCode: String? get() = store.lastCode

    /**
     * Runs the paused main looper until [condition] holds or [timeoutMs] passes (HTTP replies
     * arrive on the main thread); returns the condition's last value.
     */
    fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(10)
        }
    }
}

// Test helper: starts the stand-in for the app's server (stubs/server) once and points Constants at it.
package com.cymezo.ciweicuoti

import android.os.Looper
import com.cymezo.ciweicuoti.server.Server
import com.cymezo.ciweicuoti.server.Store
import com.cymezo.ciweicuoti.server.User
import com.cymezo.ciweicuoti.utils.SPUtils
import org.robolectric.Shadows.shadowOf

/**
 * The replacement server for tests, one per JVM (per Robolectric sandbox), on loopback: on the
 * port that "ciweicuoti.server" names (app/pom.xml reserves a free one for the test JVM), else on
 * a free port, then the property is set to [base]. Touch it (e.g. `TestServer.store` in @Before)
 * before the test's first HTTP call.
 */
object TestServer {
    val server: Server = Server(port()).start()
    val base: String = server.base

    init {
        System.setProperty("ciweicuoti.server", base)
        check(Constants.HTTP_POST_URL == base) { "Constants was loaded before TestServer; touch TestServer first" }
    }

    /** The port the test JVM was given (app/pom.xml reserves one), else any free one. */
    private fun port(): Int =
        Regex(":(\\d+)/").find(System.getProperty("ciweicuoti.server") ?: "")?.groupValues?.get(1)?.toInt() ?: 0

    /** The server's state: users, tokens, questions, files, papers, orders, events... */
    val store: Store get() = server.store

    /** The last phone code the server "sent". */
    val lastCode: String? get() = store.lastCode

    /**
     * A user found or made on the server by [mobile], with fresh tokens stored as LoginActivity
     * stores them ("jwt " + token in SPUtils): call it before DataFactory is first used, whose
     * start reads them, as on a start of the app after a login.
     */
    fun signIn(mobile: String = "13800000000"): User {
        val (u, tokens) = synchronized(store) {
            val u = store.users.firstOrNull { it.mobile == mobile && !it.deleted } ?: store.newUser().also { it.mobile = mobile }
            u to store.issue(u)
        }
        SPUtils.getInstance().put("access_token", "jwt ${tokens.first}")
        SPUtils.getInstance().put("refresh_token", "jwt ${tokens.second}")
        return u
    }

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

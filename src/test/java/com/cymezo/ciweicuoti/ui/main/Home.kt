// Test helper for the home-screen tests: signs a fresh server user in (or out) and follows started activities.
package com.cymezo.ciweicuoti.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.server.User
import com.cymezo.ciweicuoti.utils.SPUtils
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

object Home {
    /** A new server user, signed in the way LoginActivity does it; waits for the user info. */
    fun signIn(setup: (User) -> Unit = {}): User {
        val store = TestServer.store
        val user = store.newUser().also(setup)
        val (access, refresh) = store.issue(user)
        DataFactory.loginMap["access_token"] = "jwt $access"
        DataFactory.loginMap["refresh_token"] = "jwt $refresh"
        SPUtils.getInstance().put("access_token", "jwt $access")
        SPUtils.getInstance().put("refresh_token", "jwt $refresh")
        DataFactory.loginSuccess()
        assertTrue(TestServer.waitFor {
            DataFactory.userInfo.value?.nickname == user.nickname && DataFactory.subjectInfo.value != null &&
                DataFactory.gradeArray.value?.isNotEmpty() == true
        })
        return user
    }

    fun signOut() {
        DataFactory.logOut()
        TestServer.waitFor { DataFactory.userInfo.value == null }
    }

    /** Runs the main looper [ms] forward (timers), then lets HTTP replies arrive. */
    fun pass(ms: Long = 0) {
        if (ms > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        TestServer.waitFor(300) { false }
    }

    /** The next activity [from] started, or null. */
    fun next(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    fun nextIs(from: Activity, cls: Class<*>): Boolean = next(from)?.component?.className == cls.name

    fun latestDialog() = ShadowDialog.getLatestDialog()
}

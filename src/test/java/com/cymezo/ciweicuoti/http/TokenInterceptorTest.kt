/*
 * Runs the user-info call against the replacement server in three token states. With an expired
 * access token, the token must be refreshed, the call retried and the new token stored. When the
 * refresh token is revoked as well, the app must log out with a toast and empty tokens. With all
 * tokens revoked, the relogin dialog must appear. Each test signs in a different mobile number so
 * no two tests share a user, and an AboutActivity is started where a screen is needed to show the
 * outcome.
 */
package com.cymezo.ciweicuoti.http

import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.ui.other.AboutActivity
import com.cymezo.ciweicuoti.utils.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TokenInterceptorTest {

    /** Lets the replies still in flight land in this test, not the next. */
    @After
    fun drain() {
        // A condition that never holds makes this simply run the main looper for 500 ms.
        TestServer.waitFor(500) { false }
    }

    @Test
    fun staleTokenIsRefreshedAndTheCallRetried() {
        val user = TestServer.signIn("13400000001")
        val stale = SPUtils.getInstance().getString("access_token")
        TestServer.store.expireAccessToken(user.id)
        DataFactory.getUserInfo_2()
        assertTrue(TestServer.waitFor { DataFactory.userInfo.value?.info == user.id })
        val fresh = SPUtils.getInstance().getString("access_token")
        assertNotEquals(stale, fresh)
        // The new token must be one the server issued for this same user.
        assertEquals(user.id, TestServer.store.tokens[fresh.removePrefix("jwt ")]!!.user)
        // The in-memory login map must hold the same new token as storage.
        assertEquals(fresh, DataFactory.loginMap["access_token"])
    }

    @Test
    fun failedRefreshLogsOut() {
        val user = TestServer.signIn("13400000002")
        Robolectric.buildActivity(AboutActivity::class.java).setup()
        // the access token goes stale and the refresh token is no longer accepted
        synchronized(TestServer.store) {
            TestServer.store.tokens.values.filter { it.user == user.id }.forEach { if (it.refresh) it.revoked = true else it.stale = true }
        }
        DataFactory.getUserInfo_2()
        assertTrue(TestServer.waitFor { ShadowToast.showedToast("登录已过期，请重新登录" )})
        assertEquals("", DataFactory.loginMap["access_token"])
        assertEquals("", SPUtils.getInstance().getString("access_token"))
    }

    @Test
    fun forcedLogoutShowsTheLogoutDialog() {
        val user = TestServer.signIn("13400000003")
        Robolectric.buildActivity(AboutActivity::class.java).setup()
        TestServer.store.revokeTokens(user.id)
        DataFactory.getUserInfo_2()
        assertTrue(TestServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.btn_relogin) != null })
    }
}

/*
 * Checks that a visitor account can bind a phone. The test creates a server user with a device
 * uuid and stores its tokens where the app reads them. It then asks for a code, tries to bind with
 * the code box still empty, types the code the server recorded, and expects the screen to finish
 * with the mobile on both the server user and DataFactory's user info.
 */
package com.cymezo.ciweicuoti.ui.login

import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.utils.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BindActivityTest {

    /** Lets the replies still in flight land in this test, not the next. */
    @After
    fun drain() {
        TestServer.waitFor(500) { false }
    }

    @Test
    fun visitorBindsAPhoneWithTheCodeSentToIt() {
        val store = TestServer.store
        val visitor = synchronized(store) { store.newUser().also { it.uuid = "device-bind-1" } }
        val (access, refresh) = synchronized(store) { store.issue(visitor) }
        // The same prefixed tokens go to SPUtils and DataFactory.loginMap, with isLogin set, so
        // the screen opens as a signed-in visitor.
        SPUtils.getInstance().put("access_token", "jwt $access")
        SPUtils.getInstance().put("refresh_token", "jwt $refresh")
        DataFactory.loginMap["access_token"] = "jwt $access"
        DataFactory.loginMap["isLogin"] = true

        val act = Robolectric.buildActivity(BindActivity::class.java).setup().get()
        act.findViewById<AppCompatEditText>(R.id.ed_phone).setText("13600000002")
        act.findViewById<Button>(R.id.btn_code).performClick()
        // The server files the code under "bind:" plus the phone. The test reads it back from
        // there rather than knowing it in advance.
        assertTrue(TestServer.waitFor { store.codes["bind:13600000002"] != null })

        // With the code field still empty, this tap must show toast_code and leave the screen
        // open.
        act.findViewById<Button>(R.id.btn_login).performClick()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(TestServer.waitFor { ShadowToast.showedToast(app.getString(R.string.toast_code)) })

        act.findViewById<AppCompatEditText>(R.id.ed_code).setText(store.codes["bind:13600000002"])
        // Spaces this second tap on btn_login from the first.
        Thread.sleep(400)
        act.findViewById<Button>(R.id.btn_login).performClick()
        assertTrue(TestServer.waitFor { act.isFinishing })
        assertEquals("13600000002", visitor.mobile)
        assertTrue(TestServer.waitFor { DataFactory.userInfo.value?.mobile == "13600000002" })
    }
}

/*
 * Checks that a signed-in user who already has the free number of questions is sent to the VIP
 * shop when going on from the finish screen. The shared TestServer store is filled with questions
 * for the user, and the user info is fetched. Once DataFactory.subjectInfo reports that count,
 * FinishActivity is started with type 1. Its next button and then the dialog's OK button are
 * tapped, and the activity it starts must be VipShopActivity.
 */
package com.cymezo.ciweicuoti.ui.vip

import android.content.Intent
import android.view.View
import android.widget.Button
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.server.Question
import com.cymezo.ciweicuoti.ui.other.FinishActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VipGateTest {

    /** Lets the replies still in flight land in this test, not the next. */
    @After
    fun drain() {
        // The condition is never true, so this blocks for the whole 500 ms.
        TestServer.waitFor(500) { false }
    }

    @Test
    fun aNonVipUserAtTheFreeLimitIsSentToTheShop() {
        val user = TestServer.signIn("13300000007")
        // Direct changes to the shared store are made under its lock, as in the other tests.
        synchronized(TestServer.store) {
            // Exactly MAX_QUERSTION questions, each with a fresh store id and owned by this user,
            // put the user right at the limit.
            repeat(Constants.MAX_QUERSTION) { TestServer.store.questions.add(Question(TestServer.store.id(), user.id)) }
        }
        DataFactory.getUserInfo_2()
        // The gate is only tried once the app has seen the full count; before that the button
        // could let the user through.
        assertTrue(TestServer.waitFor(10000) { DataFactory.subjectInfo.value?.count == Constants.MAX_QUERSTION })
        val act = Robolectric.buildActivity(FinishActivity::class.java,
            Intent().putExtra("type", 1)).setup().get()
        act.findViewById<Button>(R.id.btn_next).performClick()
        // The gate shows a dialog, and only its OK button leads on to the shop.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        assertEquals(VipShopActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }
}

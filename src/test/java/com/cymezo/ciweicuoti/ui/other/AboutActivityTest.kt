/*
 * Opens the about screen and checks its version label, its three policy rows and its update check.
 * Each policy row must start WebViewActivity with the matching Constants URL, read from the
 * shadow's started-activity queue. The build row must end in the is_last toast once the server
 * replies.
 */
package com.cymezo.ciweicuoti.ui.other

import android.widget.LinearLayout
import android.widget.TextView
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.utils.Util
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    /** Lets the replies still in flight land in this test, not the next. */
    @After
    fun drain() {
        TestServer.waitFor(500) { false }
    }

    @Test
    fun aboutShowsTheVersionOpensThePoliciesAndChecksForAnUpdate() {
        // Touching the store initializes TestServer before the activity makes any request.
        TestServer.store
        val act = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("V${Util.getVerName()}", act.findViewById<TextView>(R.id.build_tv).text)

        for ((row, url) in listOf(R.id.xy to Constants.USER_XY, R.id.ys to Constants.USER_YS, R.id.child_ys to Constants.USER_CYS)) {
            act.findViewById<LinearLayout>(row).performClick()
            // nextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the one its own click started.
            val page = shadowOf(act).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            assertEquals(url, page.getStringExtra("url"))
        }

        act.findViewById<LinearLayout>(R.id.build).performClick()
        assertTrue(TestServer.waitFor { ShadowToast.showedToast(act.getString(R.string.is_last)) })
    }
}

/*
 * Checks the activity web page screen: it loads the given URL with a Referer header, and its
 * AndroidJs bridge handles share requests. The screen is built from the intent that
 * ActWebViewActivity.openWebView starts from an about screen. The platform WebView is found in the
 * view tree by page, so Robolectric's shadow can report the loads, the headers and the registered
 * bridge.
 */
package com.cymezo.ciweicuoti.ui.other

import android.view.View
import android.view.ViewGroup
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActWebViewActivityTest {

    /** Lets the replies still in flight land in this test, not the next. */
    @After
    fun drain() {
        TestServer.waitFor(500) { false }
    }

    /**
     * Searches depth first for the platform WebView. A leaf that is not a ViewGroup throws on the
     * cast, runCatching turns that into null and mapNotNull drops it. first() throws
     * NoSuchElementException when no branch holds a WebView.
     */
    private fun page(view: View): android.webkit.WebView =
        view as? android.webkit.WebView ?: (0 until (view as ViewGroup).childCount).asSequence()
            .mapNotNull { runCatching { page(view.getChildAt(it)) }.getOrNull() }.first()

    @Test
    fun activityPageLoadsAndSharesThroughItsBridge() {
        TestServer.signIn("13200000003")
        val from = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val url = TestServer.base + "page/coupon"
        ActWebViewActivity.openWebView(from, url, "")
        val screen = Robolectric.buildActivity(ActWebViewActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        val act = screen.get()
        val shadow = shadowOf(page(act.findViewById(R.id.web_view)))
        assertEquals(url, shadow.lastLoadedUrl)
        assertEquals("https://h5.example/ciweiapp/groupbuy/", shadow.lastAdditionalHttpHeaders["Referer"])

        // The object registered under AndroidJs is the activity itself, so the bridge methods are
        // called on it directly.
        val bridge = shadow.getJavascriptInterface("AndroidJs") as ActWebViewActivity
        val share = """{"title":"活动","subtitle":"一起来","img":"","url":"$url"}"""
        bridge.ActivityShare(share, "PYQ")
        // No share target app is installed in the test, so this share is expected to end in the
        // need_install toast.
        assertTrue(TestServer.waitFor { ShadowToast.showedToast(act.getString(R.string.need_install)) })
        Thread { bridge.WebShare(share) }.apply { start(); join() }   // pages call the bridge off the main thread
        assertTrue(TestServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.lin_more) != null })
        screen.pause().stop() // leaving the page lets the shared sheet go
    }
}

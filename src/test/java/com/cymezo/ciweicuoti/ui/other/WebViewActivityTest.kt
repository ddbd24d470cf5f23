/*
 * Checks WebViewActivity: the headers and token it gives the page, its title and share-button
 * updates, dial links, back navigation, the file picker and each AndroidJs bridge call. Every test
 * opens the screen through open, as the app does. The test then calls the SDK WebView's
 * webViewClient and webChromeClient callbacks by hand. The platform WebView found by page exposes
 * Robolectric's record of loads, headers, JavaScript and the bridge.
 */
package com.cymezo.ciweicuoti.ui.other

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import com.tencent.smtt.sdk.WebView
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    /** Lets the replies still in flight land in this test, not the next. */
    @After
    fun drain() {
        TestServer.waitFor(500) { false }
    }

    /** Opens [url] through WebViewActivity.openWebView, as the app's screens do. */
    private lateinit var screen: ActivityController<WebViewActivity>

    /**
     * An about screen acts as the caller, and openWebView starts the intent. WebViewActivity is
     * then built from that intent, so it gets the same extras. The controller is kept in screen so
     * a test can pause and stop it.
     */
    private fun open(url: String, type: String): WebViewActivity {
        val from = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        WebViewActivity.openWebView(from, url, type)
        screen = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        return screen.get()
    }

    /** The platform WebView that the X5 view shows the page in. */
    private fun page(view: View): android.webkit.WebView =
        view as? android.webkit.WebView ?: (0 until (view as ViewGroup).childCount).asSequence()
            .mapNotNull { runCatching { page(view.getChildAt(it)) }.getOrNull() }.first()

    /**
     * A 4 by 4 bitmap is compressed to PNG and Base64 encoded with NO_WRAP, so the data URL holds
     * no line breaks.
     */
    private fun pngDataUrl(): String {
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    @Test
    fun pageLoadsWithItsHeadersGetsTheTokenTitleShareButtonAndHistory() {
        TestServer.signIn("13200000001")
        val url = TestServer.base + "page/coupon"
        val act = open(url, "homepage")
        val web = page(act.findViewById(R.id.web_view))
        val shadow = shadowOf(web)
        assertEquals(url, shadow.lastLoadedUrl)
        assertEquals("https://test.example/ciweiapp/groupbuy/", shadow.lastAdditionalHttpHeaders["Referer"])

        val x5 = act.findViewById<WebView>(R.id.web_view)
        x5.webViewClient.onPageFinished(x5, url)
        // Finishing the page makes the activity load a javascript:getToken( call. The token inside
        // it has the jwt prefix removed.
        assertTrue(TestServer.waitFor { shadow.lastLoadedUrl.startsWith("javascript:getToken(") })
        assertTrue(shadow.lastLoadedUrl.contains((DataFactory.loginMap["access_token"] as String).removePrefix("jwt ")))
        // An evaluated script's reply is a JSON value, so "true" arrives quoted, and that answer
        // shows the share button.
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("\"true\"")
        assertEquals(View.VISIBLE, act.findViewById<ImageButton>(R.id.share).visibility)

        x5.webChromeClient.onReceivedTitle(x5, "优惠券")
        assertEquals("优惠券", act.findViewById<TextView>(R.id.bar_title).text)

        // The app takes over a tel: link, returning true, and starts an activity whose data is
        // that URI.
        assertTrue(x5.webViewClient.shouldOverrideUrlLoading(x5, "tel:10086"))
        assertEquals(Uri.parse("tel:10086"), shadowOf(act).nextStartedActivity.data)

        // When the page has history, back steps the WebView back once instead of closing the
        // screen.
        shadow.setCanGoBack(true)
        act.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)
        assertTrue(!act.isFinishing)
    }

    @Test
    fun pageUploadGetsTheImageThePickerReturns() {
        val act = open(TestServer.base + "page/coupon", "feedback")
        val x5 = act.findViewById<WebView>(R.id.web_view)
        var chosen: Array<Uri>? = null
        x5.webChromeClient.onShowFileChooser(x5, { chosen = it }, null)
        val picker = shadowOf(act).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, (picker.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        val image = Uri.parse("content://media/external/images/1")
        // RESULT_OK with one image URI must reach the page's callback as a one-element array.
        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(image))
        assertArrayEquals(arrayOf(image), chosen)
    }

    @Test
    fun pageBridgeCallsReachTheAppAsAPageMakesThem() {
        val user = TestServer.signIn("13200000002")
        val act = open(TestServer.base + "page/coupon", "")
        val bridge = shadowOf(page(act.findViewById(R.id.web_view))).getJavascriptInterface("AndroidJs") as WebViewActivity
        assertTrue(bridge.getToken().contains(DataFactory.loginMap["access_token"] as String))
        val x5 = act.findViewById<WebView>(R.id.web_view)
        // A page on another host gets an empty token. Coming back to the test server's page gives
        // a JSON object again.
        x5.webViewClient.onPageStarted(x5, "https://elsewhere.example/page", null)   // a link to another site
        assertEquals("", bridge.getToken())
        x5.webViewClient.onPageStarted(x5, TestServer.base + "page/coupon", null)         // and back
        assertTrue(bridge.getToken().startsWith("{"))

        // The nickname is changed only on the server user, so RefreshUserInfo must fetch it for
        // DataFactory to show it.
        user.nickname = "页面改名"
        bridge.RefreshUserInfo()
        assertTrue(TestServer.waitFor { DataFactory.userInfo.value?.nickname == "页面改名" })

        bridge.saveImage(pngDataUrl(), false)
        bridge.Share("WECHAT", false)
        // With no share target app installed, the share is expected to end in the no_install
        // toast.
        assertTrue(TestServer.waitFor { ShadowToast.showedToast(act.getString(R.string.no_install)) })

        // Without the shopping package the call shows a toast. After the package is installed, the
        // same call starts an activity for result whose data is the goods-link string filled with
        // the id.
        bridge.openTaobao("123")
        assertTrue(TestServer.waitFor { ShadowToast.showedToast("未安装淘宝应用") })
        shadowOf(act.packageManager).installPackage(PackageInfo().apply { packageName = "com.taobao.taobao" })
        bridge.openTaobao("123")
        assertTrue(TestServer.waitFor { shadowOf(act).peekNextStartedActivityForResult() != null })
        assertEquals(act.getString(R.string.taobao_app_goods, "123"), shadowOf(act).nextStartedActivityForResult.intent.dataString)

        bridge.toAppPage("pay")
        assertTrue(TestServer.waitFor { shadowOf(act).peekNextStartedActivity()?.component?.className == VipShopActivity::class.java.name })

        bridge.WebShare("""{"title":"活动","subtitle":"一起来","img":"","url":"${TestServer.base}page/coupon"}""")
        assertTrue(TestServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.lin_more) != null })
        screen.pause().stop() // leaving the page lets the shared sheet go
    }
}

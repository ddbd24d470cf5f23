/*
 * Shows a web page in the X5 WebView and connects it to the app. initData loads the URL from the
 * launching intent with extra headers. The WebViewClient keeps http(s) navigation inside the view
 * and hands other schemes to the system. After the first finished load, onPageFinished pushes the
 * login token into the page, and on every load it asks the page whether to show the share button.
 * Page scripts call the methods exposed as AndroidJs to save or share images, open mini programs
 * or app screens, and read tokens; these calls can arrive off the main thread, so the methods that
 * touch views post that work back with runOnUiThread. File inputs on the page open an image
 * chooser whose result comes back in onActivityResult under request code 15.
 */
package com.cymezo.ciweicuoti.ui.other

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.google.gson.Gson
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.ActivitySharebean
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.HomePageToken
import com.cymezo.ciweicuoti.entity.MiniProgramBean
import com.cymezo.ciweicuoti.entity.toMiniProgramBean
import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import com.cymezo.ciweicuoti.utils.TaoBaoUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.ShareSetBottomSheets
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_web.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WebViewActivity : NoModeBeseActivity(){
    private var is_share = false
    /**
     * Pending file-chooser callbacks: openFileChooser stores a single-Uri callback here,
     * onShowFileChooser stores an array callback in the next field, and onActivityResult answers
     * whichever is set and then clears it.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * The URL the screen was opened with; getToken compares the current page's host against this
     * one.
     */
    private var url = ""
    // The page now shown, kept from onPageStarted: the bridge's calls come on another thread.
    @Volatile private var pageUrl = ""
    /**
     * savePath is the cache file last written by saveImage with is_save false, and saveData is the
     * base64 text it came from, so identical data is not written twice; Share sends the file at
     * savePath.
     */
    private var savePath = ""
    private var saveData = ""
    /**
     * Starts true, so onPageFinished injects the token after the first finished load only; later
     * loads and redirects skip that step.
     */
    private var isRedirected = true
    /**
     * Screen kind from the intent: "homepage" gets both tokens as JSON, "feedback" also posts user
     * fields, and any other value gets only the access token.
     */
    private var type = ""
    /**
     * Sent with every loadUrl this class issues; initData adds a Referer before the first load.
     */
    val extraHeaders = HashMap<String, String>()
    private val client = object : WebViewClient() {
        // Returns true on every path, so the view never navigates by itself. Schemes other than
        // http(s) go to an ACTION_VIEW intent, and a missing handler is only logged. http(s) links
        // are reloaded here so that extraHeaders travel with them too.
        override fun shouldOverrideUrlLoading(webView: WebView, url: String?): Boolean {
            if (url != null && !url.startsWith("https://") && !url.startsWith("http://")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return true
            }
            if (url!!.startsWith("weixin://wap/pay?")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                startActivity(intent)
                return true
            }
            // A URL matching parseScheme is parsed as an intent URI; clearing the component and
            // adding BROWSABLE makes it resolve by action and data, and only to activities that
            // accept browser links.
            if (parseScheme(url)) {
                try {
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.addCategory("android.intent.category.BROWSABLE")
                    intent.component = null
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                webView.loadUrl(url, extraHeaders)
            }
            return true
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // A null url becomes the text "null", whose host never matches, so getToken returns an
            // empty string until a real page starts.
            pageUrl = url.toString()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (isRedirected) {
                isRedirected = false
                // Posted, so it runs after this callback returns. The homepage form passes Gson's
                // JSON of both tokens as one single-quoted string argument; a token missing from
                // loginMap becomes the text "null".
                web_view.post {
                    if (type=="homepage"){
                        val tokenJson = Gson().toJson(HomePageToken(DataFactory.loginMap["access_token"].toString(), DataFactory.loginMap["refresh_token"].toString()))
                        web_view.loadUrl("javascript:getToken('$tokenJson')")
                    }else{
                        web_view.loadUrl("javascript:getToken('${DataFactory.loginMap["access_token"]}')")
                    }

                }
            }
            // evaluateJavascript hands back the result JSON-encoded, so a boolean true arrives as
            // true and a string as "true" with quotes; both match once the quotes are stripped.
            // Any other result, including null from an undefined function, hides the button.
            web_view.evaluateJavascript("javascript:isAppShare()") {
                Log.e("isAppShare", it)
                if (it.replace("\"", "") == "true") {
                    share.visibility=View.VISIBLE
                } else {
                    share.visibility=View.GONE
                }
            }
            // Set again on every finished load; the click asks the page to start its own share
            // flow, which may call back into the bridge methods below.
            share.setOnClickListener {
                web_view.evaluateJavascript("javascript:appShare()"){}
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // Any SSL error cancels the load rather than continuing.
            handler?.cancel()
        }
    }

    override fun initView() {
        initWebViewSettings()
        web_view.webViewClient = client
        web_view.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String) {
                super.onReceivedTitle(view, title)
                bar_title.text = title
            }

            override fun openFileChooser(
                valueCallback: ValueCallback<Uri>,
                acceptType: String?,
                capture: String?
            ) {
                Log.e("aaa", "open file")
                // Kept until onActivityResult delivers the chosen image.
                uploadMessage = valueCallback
                selectImage()
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                uploadMessageAboveL = filePathCallback
                selectImage()
                // Returning true claims the request, so the callback must later be answered, even
                // with null; onActivityResultAboveL does this.
                return true
            }
        }
        web_view.addJavascriptInterface(this, "AndroidJs")
        // Mirrors onBackPressed: page history comes first, then the screen closes.
        back.setOnClickListener {
            if (web_view.canGoBack()) {
                web_view.goBack()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun selectImage() {
        // Offers only images through a system chooser; 15 is the request code that
        // onActivityResult matches.
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 15)
    }

    override fun initData() {
        extraHeaders.put("Referer", "https://test.example/ciweiapp/groupbuy/")
        // With no url extra the method returns before anything loads. pageUrl is seeded here, so
        // getToken works before the first onPageStarted.
        url = intent.getStringExtra("url") ?: return
        pageUrl = url
        // toString turns a missing type into "null", which matches none of the special cases.
        type=intent.getStringExtra("type").toString()
        web_view.loadUrl(url, extraHeaders)
        // For feedback the same URL is then requested again as a form POST, with each field
        // URL-encoded, e.g. nickname "A B" is sent as A+B. With no user info loaded, nickname and
        // avatar are empty.
        if (type=="feedback"){
            var androidId=Util.getAndroidId(this)
            var nickname=if (DataFactory.userInfo.value==null)"" else DataFactory.userInfo.value!!.nickname
            var avatar=if (DataFactory.userInfo.value==null)"" else DataFactory.userInfo.value!!.avatar
            val  postData= "nickname=${URLEncoder.encode(nickname.toString(), "UTF-8")}&avatar=${URLEncoder.encode(avatar.toString(), "UTF-8")}&openid=${URLEncoder.encode(androidId.toString(), "UTF-8")}"
            web_view.postUrl(url,postData.toByteArray())
        }

    }

    fun parseScheme(url: String): Boolean {
        // True for URLs containing platformapi/startapp, or, above API 23, containing both words
        // anywhere; e.g. ".../platformapi/x?startapp" matches only on those newer versions.
        return url.contains("platformapi/startapp") || (Build.VERSION.SDK_INT > 23 && url.contains(
            "platformapi"
        ) && url.contains("startapp"))
    }

    private fun initWebViewSettings() {
        // JavaScript must stay on for the bridge and token injection; HTTP caching is off and the
        // cache is cleared each time, while DOM storage and file and content access stay enabled.
        val settings: WebSettings = web_view.getSettings()
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.javaScriptEnabled = true
        //设置自适应屏幕，两者合用
        settings.useWideViewPort = true //将图片调整到适合webview的大小
        settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        //缩放操作
        settings.setSupportZoom(true) //支持缩放，默认为true。是下面那个的前提。
        settings.builtInZoomControls = true //设置内置的缩放控件。若为false，则该WebView不可缩放
        //其他细节操作
        settings.cacheMode = WebSettings.LOAD_NO_CACHE //关闭webview中缓存
        settings.allowFileAccess = true //设置可以访问文件
        settings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        settings.setGeolocationEnabled(true) //设置定位
        settings.domStorageEnabled = true
        settings.setAppCacheMaxSize(Long.MAX_VALUE)
        settings.allowContentAccess = true // 允许访问ContentProvider
        settings.setAppCacheEnabled(true)
        settings.setSupportMultipleWindows(false)
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

        //清楚webview缓存数据
        web_view.clearCache(true)
    }

    @JavascriptInterface
    fun saveImage(data: String, is_save: Boolean) {
        try {
            if (is_save) {
                val bit = Util.base64ToBitmap(data.replace("data:image/png;base64,", ""))
                Util.save2Photo(this, bit)
                ToastUtils.showShort(getString(R.string.save_success))
            } else {
                if (savePath.length == 0 || data != saveData) {
                    val bit = Util.base64ToBitmap(data.replace("data:image/png;base64,", ""))
                    savePath = Util.saveBitmap2File(
                        bit,
                        externalCacheDir!!.absolutePath,
                        System.currentTimeMillis().toString()
                    ).absolutePath
                    saveData = data
                }
            }

        } catch (e: Exception) {
            ToastUtils.showShort(getString(R.string.save_error))
        }
    }

    /** The tokens go only to a page on the host that the screen was opened with. */
    @JavascriptInterface
    fun getToken(): String {
        // Only host names are compared, so ports and paths may differ; a subdomain counts as a
        // different host.
        if (Uri.parse(pageUrl).host != Uri.parse(url).host) return ""
        val json = Gson().toJson(HomePageToken(DataFactory.loginMap["access_token"].toString(), DataFactory.loginMap["refresh_token"].toString()))
        return json
    }

    @JavascriptInterface
    fun RefreshUserInfo() {
        DataFactory.getOnlyUserInfo()
    }

    @JavascriptInterface
    fun toMiniProgram(data: String) {
        // The page's JSON supplies id and path: id becomes the mini program's userName and path
        // its start page. Malformed JSON makes Gson throw here, before the UI block runs.
        val bean = Gson().fromJson(
            data,
            toMiniProgramBean::class.java
        )
        this.runOnUiThread {
            val APP_ID = Constants.APP_ID  //官方开放平台上的AppID
            val api = WXAPIFactory.createWXAPI(
                Util.getContext(), APP_ID
            )
            val req = WXLaunchMiniProgram.Req()
            req.userName = bean.id
            req.path = bean.path
            req.miniprogramType = 0 //正式版

            api.sendReq(req)
        }
    }

    @JavascriptInterface
    fun openTaobao(id: String) {
        // Run on the UI thread because it opens another app or screen from this activity.
        this.runOnUiThread {
            TaoBaoUtils.openGoodsInTaobao(this@WebViewActivity, id, 1001)
        }

    }


    @JavascriptInterface
    fun Share(platform: String, is_pyq: Boolean) {
        // Maps WECHAT, QQ or PYQ to a platform name, then shares the file last cached by
        // saveImage(data, false) as an image, so the page must call that first.
        var platform_name = when (platform) {
            "WECHAT" -> {
                Wechat.NAME
            }
            "QQ" -> {
                QQ.NAME
            }
            "PYQ" -> {
                WechatMoments.NAME
            }
            else -> ""
        }
        // Checks that the chosen client is installed before any share parameters are built.
        if (!ShareSDK.getPlatform(platform_name).isClientValid) {
            ToastUtils.showShort(getString(R.string.no_install))
        } else {
            val sp: Platform.ShareParams = Platform.ShareParams()
            sp.imagePath = savePath
            sp.shareType = Platform.SHARE_IMAGE
            val sharePlatform = ShareSDK.getPlatform(platform_name)
            sharePlatform.setPlatformActionListener(object : PlatformActionListener {
                override fun onComplete(
                    platform: Platform?,
                    i: Int,
                    hashMap: HashMap<String, Any>?
                ) {
                    ToastUtils.showShort(getString(R.string.share_success))
                }

                override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                    ToastUtils.showShort(getString(R.string.share_error))
                }

                override fun onCancel(platform: Platform?, i: Int) {

                }
            }) //onComplete是分享成功的回调，onError是分享错误的回调，onCancel是取消分享的回调
            sharePlatform.share(sp) //执行图片分享
            Log.e("share sdk", "share open")
        }
    }

    @JavascriptInterface
    fun ActivityShare(data: String, type: String?) {
        // Builds a link card from the page JSON's url, title, subtitle and img. The install check
        // always targets the WeChat chat client; type "PYQ" switches the target to Moments, and
        // any other value, including null, shares to chat.
        var type_name = Wechat.NAME

        var shareData = Gson().fromJson(data, ActivitySharebean::class.java)
        if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid) {
            ToastUtils.showShort(getString(R.string.no_install))
        } else {
            if (type != null && type == "PYQ") {
                type_name = WechatMoments.NAME
            }
            val wechat: Platform.ShareParams = Platform.ShareParams()
            wechat.setUrl(shareData.url)
            wechat.setText(shareData.subtitle)
            wechat.setTitle(shareData.title)
            wechat.setImageUrl(shareData.img)
            wechat.shareType = Platform.SHARE_WEBPAGE
            val sharePlatform = ShareSDK.getPlatform(type_name)
            sharePlatform.setPlatformActionListener(object : PlatformActionListener {
                override fun onComplete(
                    platform: Platform?,
                    i: Int,
                    hashMap: HashMap<String, Any>?
                ) {
                    ToastUtils.showShort(getString(R.string.share_success))
                }

                override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                    ToastUtils.showShort(getString(R.string.share_error))
                }

                override fun onCancel(platform: Platform?, i: Int) {
                }
            })
            sharePlatform.share(wechat)
        }
    }

    @JavascriptInterface
    fun WebShare(data: String) {
        // Passes the parsed card to the share bottom sheet on the UI thread instead of sharing
        // directly.
        var shareData = Gson().fromJson(data, ActivitySharebean::class.java)
        runOnUiThread {
            ShareSetBottomSheets.getShareDialog().webShare(this, shareData)
        }
    }

    @JavascriptInterface
    fun ImageShare(data: String) = GlobalScope.launch {
        try {
            var share_path =
                Util.saveBitmap2File(
                    Util.base64ToBitmap(data.replace("data:image/png;base64,", "")),
                    externalCacheDir!!.absolutePath,
                    System.currentTimeMillis().toString()
                ).absolutePath
            runOnUiThread {
                ShareSetBottomSheets.getShareDialog().imgShare(this@WebViewActivity, share_path)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnUiThread {
                ToastUtils.showShort(getString(R.string.share_error))
            }
        }
    }

    @JavascriptInterface
    fun toAppPage(type: String) = GlobalScope.launch {
        runOnUiThread {
            if (type == "pay") {
               startActivity(Intent(this@WebViewActivity,VipShopActivity::class.java))
            }
        }
    }

    @JavascriptInterface
    fun MiniProgram(data: String) = GlobalScope.launch {

        Log.e("mini program", data)
        var shareData = Gson().fromJson(data, MiniProgramBean::class.java)
        val wechat: Platform.ShareParams = Platform.ShareParams()
        wechat.setUrl(shareData.url)
        wechat.setText(shareData.text)
        wechat.setTitle(shareData.title)
        wechat.setImageUrl(shareData.imageUrl)
        wechat.setWxUserName(shareData.id)
        wechat.setWxPath(shareData.path) //小程序页面路径;
        wechat.shareType = Platform.SHARE_WXMINIPROGRAM
        val sharePlatform = ShareSDK.getPlatform(Wechat.NAME)
        sharePlatform.share(wechat)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            15 -> {
                if (uploadMessage == null && uploadMessageAboveL == null) {
                    return
                }
                // The single-Uri result is used only by the older callback; a cancelled pick or a
                // missing intent gives null, which still releases the page's file input.
                val result = if (data != null && resultCode == RESULT_OK) data.data else null
                // When both callbacks are set, the array form takes priority.
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data)
                } else if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(result)
                    uploadMessage = null
                }
            }
        }
    }

    /**
     * Multi-select clipData fills the array, but a non-null dataString then replaces it, so when
     * both are present only that one Uri is sent. A cancelled pick or a missing intent sends null.
     * The callback is cleared afterwards so the next chooser starts fresh.
     */
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != 15 || uploadMessageAboveL == null) return
        var results: Array<Uri>? = null
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                if (clipData != null) {
                    results = Array(clipData.itemCount) { i ->
                        val item = clipData.getItemAt(i)
                        item.uri
                    }
                }
                if (dataString != null) results = arrayOf(Uri.parse(dataString))
            }
        }
        uploadMessageAboveL!!.onReceiveValue(results)
        uploadMessageAboveL = null
    }

    companion object {
        /**
         * Packs the url and type extras that initData reads; is_share defaults to false.
         */
        fun openWebView(activity: Activity, url: String, type: String, is_share: Boolean = false) {
            var intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("type", type)
            intent.putExtra("is_share", is_share)
            activity.startActivity(intent)
        }
    }


    /**
     * Supplies the layout whose views (web_view, share, back, bar_title) the synthetic import
     * binds.
     */
    override fun initVariableId(): Int {
        return R.layout.activity_web
    }
}

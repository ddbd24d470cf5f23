/*
 * Hosts a Tencent X5 WebView that shows a page opened through openWebView, which passes a url, a
 * type tag and a share flag as extras. initView sets up the web and chrome clients and exposes the
 * activity to page scripts as AndroidJs. initData then reads the extras and loads the url with a
 * Referer header. When the first page load finishes, the client sends the login token through
 * getToken and asks the page, via isAppShare, whether to show the share button. Page scripts call
 * back into the JavascriptInterface methods to save images or hand content to ShareSDK, and
 * file-chooser requests go out through selectImage and come back in onActivityResult.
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
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.ActivitySharebean
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.HomePageToken
import com.cymezo.ciweicuoti.entity.MiniProgramBean
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.ShareSetBottomSheets
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.net.URLEncoder
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_actweb.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ActWebViewActivity : NoModeBeseActivity() {
    /**
     * Pending single-URI callback stored by openFileChooser; onActivityResult answers it and then
     * clears it once the picker returns.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Multi-URI callback answered by onActivityResultAboveL; onActivityResult gives it precedence
     * over uploadMessage when both are set.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null


    companion object {
        /**
         * Puts the three extras that initData reads. A type of "homepage" changes the token
         * format, and "feedback" adds a form POST; is_share defaults to false.
         */
        fun openWebView(activity: Activity, url: String, type: String, is_share: Boolean = false) {
            val intent = Intent(activity, ActWebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("type", type)
            intent.putExtra("is_share", is_share)
            activity.startActivity(intent)
        }
    }


    private var url = ""
    private var savePath = ""
    /**
     * Starts true so onPageFinished sends the token only once; after the first finished load it
     * stays false for the activity's lifetime, so later navigations get no token.
     */
    private var isRedirected = true
    private var type = ""
    private var is_share = false
    /**
     * The base64 string that produced savePath, so saveImage can skip rewriting the same image.
     */
    private var saveSource = ""
    /**
     * Sent with every load this activity starts itself, both in initData and when
     * shouldOverrideUrlLoading reloads a link in place.
     */
    val extraHeaders = HashMap<String, String>()

    private val client = object : WebViewClient() {
        // Returns true on every path, so the WebView never navigates on its own: payment links and
        // app-start links go out as Intents, and any other link is loaded manually so extraHeaders
        // go with it.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (url.startsWith("weixin://wap/pay?")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = android.net.Uri.parse(url)
                // Caught because no installed app may handle the scheme; the link is then dropped
                // with only a stack trace.
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            } else if (parseScheme(url)) {
                try {
                    // URI_INTENT_SCHEME turns an intent: style url into a full Intent, including
                    // its action, data and extras.
                    val intent = Intent.parseUri(
                        url,
                        Intent.URI_INTENT_SCHEME
                    )
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // Adding BROWSABLE and clearing the component limits the launch to activities
                    // that accept browsable intents, rather than a component named inside the url.
                    intent.component = null
                    this@ActWebViewActivity.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                view.loadUrl(url, extraHeaders)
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
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // 只在第一次加载完成时执行
            if (isRedirected) {
                isRedirected = false
                //1.执行一段JS把本地token传给页面

                web_view.post {
                    if (type == "homepage") {
                        // For homepage the page receives a JSON object with both tokens; for any
                        // other type it receives only the raw access token. A missing map entry
                        // becomes the text null through toString or string concatenation.
                        val token = Gson().toJson(
                            HomePageToken(
                                DataFactory.loginMap["access_token"].toString(),
                                DataFactory.loginMap["refresh_token"].toString()
                            )
                        )
                        web_view.loadUrl("javascript:getToken('$token')")
                    } else
                        web_view.loadUrl("javascript:getToken('" + DataFactory.loginMap["access_token"] + "')")

                    // evaluateJavascript delivers the result JSON-encoded, so stripping quotes
                    // lets both true and "true" show the share button; anything else, including
                    // null, hides it.
                    web_view.evaluateJavascript("javascript:isAppShare() ") {
                        Log.e("isAppShare", it)
                        if (it.replace("\"", "") == "true")
                            share.visibility = View.VISIBLE
                        else
                            share.visibility = View.GONE
                    }


                }
            }
        }

        override fun onReceivedSslError(
            p0: WebView?,
            handler: SslErrorHandler?,
            p2: SslError?
        ) {
            (handler ?: return).cancel()
        }


    }

    override fun initVariableId(): Int {
        return R.layout.activity_actweb
    }

    override fun initView() {

        initWebViewSettings()
        web_view.setWebViewClient(client)
        web_view.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                bar_title.text = title!!
            }

            // Stores the callback for the single-file chooser and opens the gallery picker; the
            // chosen file arrives in onActivityResult.
            override fun openFileChooser(uploadFile: ValueCallback<Uri>?, acceptType: String?, captureType: String?) {
                Log.e("aaa", "open file")
                uploadMessage = uploadFile!!
                selectImage()
            }
        })
        // Exposes every @JavascriptInterface method of this activity to page scripts under the
        // name AndroidJs.
        web_view.addJavascriptInterface(this, "AndroidJs")
    }

    private fun selectImage() {
        // The chooser is started with request code 0x0f, the same code that onActivityResult and
        // onActivityResultAboveL check.
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        //调用系统图库
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 0x0f)
    }
    override fun initData() {

        extraHeaders["Referer"] = "https://h5.example/ciweiapp/groupbuy/"
        // Without a url extra, initData returns here, before the load, the feedback POST and the
        // share button listener.
        url = intent.getStringExtra("url") ?: return

        // A missing extra becomes the string null through toString, which matches neither homepage
        // nor feedback.
        type = intent.getStringExtra("type").toString()

        is_share = intent.getBooleanExtra("is_share", false)

        web_view.loadUrl(url, extraHeaders)


        Log.e("isAppShare",url)
        // For feedback the page is loaded a second time as a POST with form-encoded nickname,
        // avatar and device id, each URL-encoded as UTF-8. Missing user info sends empty strings.
        if (type == "feedback") {
            val openid = Util.getAndroidId(this)
            val name = if (DataFactory.userInfo.value != null)
                DataFactory.userInfo.value!!.nickname
            else ""

            val avatar = if (DataFactory.userInfo.value != null)
                DataFactory.userInfo.value!!.avatar
            else ""

            val postData = "nickname=${URLEncoder.encode(name.toString(), "UTF-8")}&avatar=${URLEncoder.encode(avatar.toString(), "UTF-8")}&openid=${URLEncoder.encode(openid.toString(), "UTF-8")}"
            web_view.postUrl(url, postData.toByteArray())
        }

        // The button only asks the page to run appShare; the script result is ignored.
        share.setOnClickListener {
           web_view.evaluateJavascript("javascript:appShare()"){

           }
        }
    }


    /**
     * True for any url containing platformapi/startapp. Above API 23 it also accepts the two
     * substrings apart, for example platformapi/x/startapp. Because && binds tighter than ||, the
     * SDK check guards only the second test.
     */
    fun parseScheme(url: String): Boolean {
        return (url.contains("platformapi/startapp") || Build.VERSION.SDK_INT > 23
            && url.contains("platformapi") && url.contains("startapp"))
    }


    /**
     * LOAD_NO_CACHE together with clearCache(true) makes loads skip the cache even though app
     * cache is enabled.
     */
    private fun initWebViewSettings() {
        val webSettings = web_view.settings
        webSettings.allowFileAccess = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportMultipleWindows(false)
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        web_view.clearCache(true)
    }

    @JavascriptInterface
    fun saveImage(string: String, save: Boolean) {

        try {
            if (save) {
                Util.save2Photo(this, Util.base64ToBitmap(string.replace("data:image/png;base64,", "")))

                ToastUtils.showShort(getString(R.string.save_success))
            } else {
                if (savePath.isEmpty() || string != saveSource) {
                    val imgStr = string.replace("data:image/png;base64,", "")
                    val tmpBitmap = Util.base64ToBitmap(imgStr)
                    // The file name is the current time in milliseconds, so each new image gets
                    // its own cache file and older files are left in place.
                    savePath = Util.saveBitmap2File(
                        tmpBitmap,
                        externalCacheDir!!.absolutePath,
                        System.currentTimeMillis().toString()
                    ).absolutePath
                    saveSource = string
                }
            }
        } catch (e: Exception) {
            ToastUtils.showShort(getString(R.string.save_error))

        }

    }

    @JavascriptInterface
    fun Share(str: String, is_pyq: Boolean) {
        val share=  when (str) {
            "WECHAT" -> Wechat.NAME
            "QQ" -> QQ.NAME
            "PYQ" -> WechatMoments.NAME
            else -> ""
        }
        // isClientValid reports whether the target app is installed; if it is not, a toast is
        // shown and nothing is shared.
        if (!ShareSDK.getPlatform(share).isClientValid) {
            ToastUtils.showShort(getString(R.string.need_install))
            return
        }

        val shareParams = Platform.ShareParams()
        shareParams.imagePath = savePath
        shareParams.shareType = Platform.SHARE_IMAGE

        val platform = ShareSDK.getPlatform(share)
        // Success and error each show a toast; cancel does nothing.
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(p0: Platform, p1: Int, p2: java.util.HashMap<String, Any>) {

                ToastUtils.showShort(getString(R.string.share_success))

            }

            override fun onError(p0: Platform?, p1: Int, p2: Throwable) {
                ToastUtils.showShort(getString(R.string.share_error))

            }

            override fun onCancel(p0: Platform?, p1: Int) {
            }

        }
        platform.share(shareParams)
        Log.e("share sdk", "share open")


    }

    //分享活动页面到微信或朋友圈
    @JavascriptInterface
    fun ActivityShare(str: String, is_pyq: String?) {

        val gson = Gson()
        // str is JSON matching ActivitySharebean; its url, subtitle, title and img become a
        // web-page share.
        val data = gson.fromJson(str, ActivitySharebean::class.java)


        // Only the Wechat client is checked, whichever of the two platforms is chosen below.
        if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid) {
            ToastUtils.showShort(getString(R.string.need_install))
            return
        }

        // Only the exact string PYQ selects WechatMoments; null or any other value shares to
        // Wechat.
        val share = when {
            is_pyq == null || is_pyq != "PYQ" -> Wechat.NAME
            else -> WechatMoments.NAME
        }

        val shareParams = Platform.ShareParams()
        shareParams.setUrl(data.url)
        shareParams.setText(data.subtitle)
        shareParams.setTitle(data.title)
        shareParams.imageUrl = data.img
        shareParams.shareType = Platform.SHARE_WEBPAGE

        val platform = ShareSDK.getPlatform(share)
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(p0: Platform, p1: Int, p2: java.util.HashMap<String, Any>) {

                ToastUtils.showShort(getString(R.string.share_success))

            }

            override fun onError(p0: Platform?, p1: Int, p2: Throwable) {
                ToastUtils.showShort(getString(R.string.share_error))
            }

            override fun onCancel(p0: Platform?, p1: Int) {
            }

        }
        platform.share(shareParams)
        Log.e("share sdk", "share open")


    }


    /**
     * 网页分享
     */
    @JavascriptInterface
    fun WebShare(str: String) {
        Log.e("WebShare program", str)

        // Parses the same ActivitySharebean JSON and opens the share bottom sheet on the UI
        // thread, because JavascriptInterface calls arrive on a background thread.
        val data = Gson().fromJson(str, ActivitySharebean::class.java)

        runOnUiThread {
            ShareSetBottomSheets.getShareDialog()
                .webShare(this,data)
        }

    }

    /**
     * 图片分享
     */
    @JavascriptInterface
    fun ImageShare(str: String): Job = GlobalScope.launch {
        // Decodes and writes the PNG inside a GlobalScope coroutine, which is not tied to this
        // activity's lifecycle. It then shows the image-share sheet on the UI thread with the new
        // file path. Errors show share_error.
        try {
            val imgStr = str.replace("data:image/png;base64,", "")
            val tmpBitmap = Util.base64ToBitmap(imgStr)
            val path = Util.saveBitmap2File(
                tmpBitmap,
                externalCacheDir!!.absolutePath,
                System.currentTimeMillis().toString()
            ).absolutePath

            runOnUiThread {
                ShareSetBottomSheets.getShareDialog().imgShare(this@ActWebViewActivity,path)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnUiThread {
                ToastUtils.showShort(getString(R.string.share_error))
            }
        }


    }

    @JavascriptInterface
    fun MiniProgram(str: String): Job = GlobalScope.launch {
        Log.e("mini program", str)

        // Parses MiniProgramBean JSON and shares it to Wechat as a mini program, with data.id as
        // the WxUserName and data.path as the WxPath. Unlike the other share methods, it sets no
        // install check and no listener.
        val data = Gson().fromJson(str, MiniProgramBean::class.java)

        val sp = Platform.ShareParams();
        sp.setUrl(data.url);
        sp.setText(data.text);
        sp.setTitle(data.title);  //标题
        sp.setImageUrl(data.imageUrl);
        sp.setWxUserName(data.id);   //平台的原始ID
        sp.setWxPath(data.path);
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//分享小程序类型

        ShareSDK.getPlatform(Wechat.NAME).share(sp);

    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs DataFactory.loginSuccess every time this activity is destroyed.
        DataFactory.loginSuccess()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0x0f) {
            // Returns early when no chooser callback is waiting. A cancelled pick or missing data
            // passes null, so the pending callback still gets an answer.
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return
            }
            var result: Uri? = null
            if (data == null || resultCode != Activity.RESULT_OK) {
                result = null
            } else {
                result = data.data
            }
            // The multi-URI callback takes precedence; each callback is cleared after use so the
            // next chooser request starts fresh.
            if (null != uploadMessageAboveL) {
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (null != uploadMessage) {
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
        }
    }

    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != 0x0f || uploadMessageAboveL == null)
            return
        // Stays null unless the result is OK. For example, three picked images arriving as
        // clipData with no dataString give an array of three, while a non-null dataString replaces
        // any clip results with a single URI.
        var results: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                if (clipData != null) {
                    results = Array(clipData.itemCount, { Uri.EMPTY })
                    for (i in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(i)
                        results!![i] = item.uri
                    }
                }
                if (dataString != null)
                    results = arrayOf(Uri.parse(dataString))
            }
        }
        // Clearing after the answer matters, because onActivityResult's early return relies on
        // both callbacks being null when nothing is waiting.
        uploadMessageAboveL!!.onReceiveValue(results)
        uploadMessageAboveL = null
    }

}

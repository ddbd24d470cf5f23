/*
 * Shows one shared bottom sheet with QQ, WeChat, Moments and "more" share buttons, and sends each
 * tap to ShareUtils. The entry points show, webShare and imgShare first store the share mode in
 * `type` and its payload in `data`, then call dialogInit and show the dialog. dialogInit builds
 * the dialog once per activity and observes that activity's lifecycle. On ON_DESTROY the observer
 * drops the dialog, so the next call rebuilds it.
 */
package com.cymezo.ciweicuoti.utils.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.ActivitySharebean
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.utils.ShareUtils
import com.makeramen.roundedimageview.RoundedImageView
import java.lang.ref.WeakReference

/**
 * The private constructor and the companion make the companion's lazy instance the only one, so
 * every screen shares this dialog state.
 */
class ShareSetBottomSheets private constructor() : LifecycleObserver {
    companion object {
        /**
         * 单例处理
         */
        @get:JvmName("shareDialogInstance")
        val shareDialog: ShareSetBottomSheets by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ShareSetBottomSheets()
        }

        /**
         * Returns the same lazily created, synchronized instance as shareDialog.
         */
        fun getShareDialog() = shareDialog
    }

    private var isInit = false
    private var baseDialog: BottomSheetDialog? = null
    private var rootView: View? = null
    private var shareBackListener: ShareBackListener? = null
    private var weakReferenceContext: WeakReference<FragmentActivity>? = null

    /**
     * Read by the default-mode ("" type) click handlers at tap time, so it holds whatever the
     * latest show call passed.
     */
    var shareurl = Constants.share_url
    var isImage = ""
    /**
     * The mode the handlers switch on: "" for a link share via shareurl and isImage, "img" for an
     * image path in data, and "web" for an ActivitySharebean in data.
     */
    private var type = ""
    private var data: Any? = null

    var shareStatus = ShareStatus.SHARE_NONE

    interface ShareBackListener {
        fun onShowSuccess()
    }

    enum class ShareStatus {
        SHARE_NONE,
        SHARE_ING,
        SHARE_SUCCESS
    }

    private fun dialogInit(context: FragmentActivity) {
        if (isInit || context.isDestroyed) {
            return
        }
        // A sheet built for another screen (one only stopped under this one) is closed and
        // rebuilt here, so its buttons act on the screen that shows it.
        val held = weakReferenceContext?.get()
        // Identity comparison: when no activity is held (first call or after ON_DESTROY), held is
        // null and the null-safe calls below do nothing.
        if (held !== context) {
            held?.lifecycle?.removeObserver(this)
            baseDialog?.dismiss()
            baseDialog = null
            rootView = null
        }

        // Removing the observer from the previous activity and adding it here ties the ON_DESTROY
        // cleanup to the screen now showing the sheet.
        context.lifecycle.addObserver(this)
        weakReferenceContext?.clear()
        weakReferenceContext = WeakReference(context)
        // The dialog and its click handlers are built only when none exists; the handlers read
        // `type` and `data` at click time, so a reused dialog shares the latest call's.
        if (baseDialog == null) {
            baseDialog = BottomSheetDialog(weakReferenceContext?.get()!!)
            baseDialog?.setCancelable(false)
            baseDialog?.setCanceledOnTouchOutside(true)

            baseDialog?.window!!.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

            rootView = LayoutInflater.from(weakReferenceContext?.get()!!)
                    .inflate(R.layout.dialog_show, null)
            baseDialog?.setContentView(rootView!!)
            val behavior = BottomSheetBehavior.from(rootView!!.parent as View)
            // A peek height of the full screen height makes the sheet open fully expanded rather
            // than partly collapsed.
            behavior.peekHeight = context.resources.displayMetrics.heightPixels
            // Clearing the library container's background lets the inflated layout's own
            // background show through.
            baseDialog?.window!!.findViewById<View>(R.id.design_bottom_sheet)
                    .setBackgroundResource(android.R.color.transparent)
            rootView?.findViewById<LinearLayout>(R.id.lin_qq)?.setOnClickListener {
                when (type) {
                    "" -> ShareUtils.share(QQ.NAME, shareBackListener, shareurl, isImage)
                    "img" -> ShareUtils.shareImage(QQ.NAME, data.toString())
                    "web" -> ShareUtils.share2QQweb(QQ.NAME, data as ActivitySharebean)

                }
                StatisticsSdk.clickEvent("推荐给朋友-QQ-点击", null)
            }
            rootView?.findViewById<LinearLayout>(R.id.lin_pyq)?.setOnClickListener {
                when (type) {
                    "" -> ShareUtils.share(WechatMoments.NAME, shareBackListener, shareurl, isImage)
                    "img" -> ShareUtils.shareImage(WechatMoments.NAME, data.toString())
                    "web" -> ShareUtils.share2Wxweb(WechatMoments.NAME, data as ActivitySharebean)
                }
                StatisticsSdk.clickEvent("推荐给朋友-朋友圈-点击", null)
            }
            rootView?.findViewById<LinearLayout>(R.id.lin_wx)?.setOnClickListener {
                when (type) {
                    "" -> ShareUtils.share(Wechat.NAME, shareBackListener, shareurl, isImage)
                    "img" -> ShareUtils.shareImage(Wechat.NAME, data.toString())
                    "web" -> ShareUtils.share2Wxweb(Wechat.NAME, data as ActivitySharebean)
                }
                StatisticsSdk.clickEvent("推荐给朋友-微信-点击", null)
            }
            // Unlike the other three buttons, this one records no statistics event.
            rootView?.findViewById<LinearLayout>(R.id.lin_more)?.setOnClickListener {
                when (type) {
                    "" -> ShareUtils.shareMore(context, shareurl, isImage)
                    "img" -> ShareUtils.shareMoreImg(context, data.toString())
                    "web" -> ShareUtils.shareMoreweb(context, data as ActivitySharebean)
                }
            }
        }
        // This runs on every call, including calls that reuse the dialog. For example, imgShare(a,
        // path) shows img_layout and loads path into bg_img, while a later show(a, null) hides it
        // again.
        rootView?.findViewById<LinearLayout>(R.id.img_layout)?.visibility =
                if (type == "img") View.VISIBLE else View.GONE
        val bgImg = rootView?.findViewById<RoundedImageView>(R.id.bg_img)
        if (bgImg != null && type == "img" && !context.isDestroyed) {
            Glide.with(context).load(data.toString()).into(bgImg)
        }
    }

    fun show(
        activity: FragmentActivity,
        shareBackListener: ShareBackListener?,
        site: String = Constants.share_url,
        isImage: String = ""
    ) {
        this.shareurl = site
        this.isImage = isImage
        this.shareBackListener = shareBackListener
        // Resetting to the default mode keeps a previous img or web call from steering the
        // handlers; data is left as it was, but the default mode never reads it.
        this.type = ""
        dialogInit(activity)
        baseDialog?.show()

    }

    fun webShare(activity: FragmentActivity,entity:ActivitySharebean) {
        // type and data must be set before dialogInit, because dialogInit reads them to toggle the
        // image area and load the picture.
        type = "web"
        data = entity
        dialogInit(activity)
        baseDialog?.show()

    }
    fun imgShare(activity: FragmentActivity,path:String) {
        type = "img"
        data = path
        dialogInit(activity)
        baseDialog?.show()

    }

    /**
     * Only hides the dialog; it and its handlers stay built for reuse until the activity is
     * destroyed.
     */
    fun dismiss() {
        baseDialog?.dismiss()
    }

    /**
     * Dismisses and releases the dialog, view and activity reference on ON_DESTROY, so the next show
     * builds a fresh dialog against whichever activity calls it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        isInit = false
        weakReferenceContext?.clear()
        weakReferenceContext = null
        this.baseDialog?.dismiss()
        this.baseDialog = null
        rootView = null
    }
}

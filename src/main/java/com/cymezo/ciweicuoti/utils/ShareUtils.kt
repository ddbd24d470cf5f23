/*
 * Builds share requests for social platforms through ShareSDK and for the Android system share
 * sheet through chooser intents. share checks that the target client is installed, marks the
 * shared ShareSetBottomSheets dialog as sharing and records the start moment in time. It then
 * hands off to shareImage, share2QQ or share2Wx. The listeners in share2QQ and share2Wx compare
 * their callback moment against time, so time must be set before platform.share runs. The other
 * public methods build their params directly from an ActivitySharebean, a URL or a file path.
 */
package com.cymezo.ciweicuoti.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ

import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.entity.ActivitySharebean
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.utils.dialog.ShareSetBottomSheets
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.umeng.commonsdk.statistics.common.DeviceConfig

import java.io.File
import java.util.HashMap

object ShareUtils {
    /**
     * Start moment, in epoch milliseconds, of the latest share or shareMore call. It is read by
     * the onComplete callbacks of share2QQ and share2Wx, so every share shares it and each new
     * call overwrites it.
     */
    var time = 0L
    fun share(
        type: String,
        shareBackListener: ShareSetBottomSheets.ShareBackListener?,
        site: String,
        isImage: String
    ) {
        var siteUrl = site + "?code=" + DataFactory.userCode
        // Checked before any state change, so a missing client leaves the dialog status and time
        // untouched.
        val valid = ShareSDK.getPlatform(type).isClientValid
        if (!valid) {
            ToastUtils.showShort("请先安装应用！")
            return
        }
        ShareSetBottomSheets.shareDialog.shareStatus = ShareSetBottomSheets.ShareStatus.SHARE_ING
        time = System.currentTimeMillis()
        // A non-empty isImage is treated as a local image path and takes precedence; siteUrl and
        // shareBackListener are not passed on in that case.
        if (isImage.isNotEmpty()) {
            shareImage(type, isImage)
        } else {
            // Every platform name other than QQ.NAME takes the web-page share path.
            if (type == QQ.NAME) {
                share2QQ(type, shareBackListener, siteUrl)
            } else {
                share2Wx(type, shareBackListener, siteUrl)
            }
        }
    }

    /**
     * The QQ params put entity.url in both titleUrl and site. No listener is attached here, so
     * completion and cancel produce no toast.
     */
    fun share2QQweb(type: String, entity: ActivitySharebean) {
        val sp = Platform.ShareParams()
        sp.text = entity.subtitle
        sp.title = entity.title
        sp.titleUrl = entity.url
        sp.imageUrl = entity.img
        sp.site = entity.url
        ShareSDK.getPlatform(type).share(sp)
    }

    /**
     * Uses url with SHARE_WEBPAGE instead of titleUrl and site, the same split as between share2Wx
     * and share2QQ.
     */
    fun share2Wxweb(type: String, entity: ActivitySharebean) {
        val sp = Platform.ShareParams()
        sp.text = entity.subtitle
        sp.title = entity.title
        sp.imageUrl = entity.img
        sp.url = entity.url
        sp.shareType = Platform.SHARE_WEBPAGE
        ShareSDK.getPlatform(type).share(sp)
    }

    /**
     * Joins the fields into one text, for example "A - B : u", and lets the system chooser list
     * the receiving apps, so no client check is made.
     */
    fun shareMoreweb(context: FragmentActivity, entity: ActivitySharebean) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, entity.title + " - " + entity.subtitle + " : " + entity.url)
        val sendIntent = Intent.createChooser(shareIntent, "分享")
        context.startActivity(sendIntent)
    }

    private fun share2QQ(
        type: String, shareBackListener: ShareSetBottomSheets.ShareBackListener?,
        site: String
    ) {
        val sp = Platform.ShareParams()
        sp.text ="我邀请你一起来刺猬错题本高效整理错题，快速提升成绩！"
        sp.title = "刺猬错题本"
        sp.titleUrl = site
        sp.imageUrl = Constants.photo_url
        sp.site = site
        val platform = ShareSDK.getPlatform(type)
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>) {
                // With a listener present, a completion within 3000 ms of time shows the cancel
                // toast and a later one shows nothing. For example, time 10000 and a callback at
                // 12500 give 2500, so the toast appears. Without a listener the success toast is
                // shown.
                if (shareBackListener != null) {
                    if (System.currentTimeMillis() - time > 3 * 1000) {

                    } else {
                        ToastUtils.showShort("分享取消！")
                    }
                } else {
                    ToastUtils.showShort("分享成功！")
                }
            }

            override fun onError(platform: Platform, i: Int, t: Throwable) {

            }

            override fun onCancel(platform: Platform, i: Int) {

            }
        }
        platform.share(sp)
    }


    private fun share2Wx(
        type: String, shareBackListener: ShareSetBottomSheets.ShareBackListener?,
        site: String
    ) {
        val sp = Platform.ShareParams()
        sp.text = "我邀请你一起来刺猬错题本高效整理错题，快速提升成绩！"
        sp.title = "刺猬错题本"
        sp.imageUrl = Constants.photo_url
        sp.url = site
        sp.shareType = Platform.SHARE_WEBPAGE
        val platform = ShareSDK.getPlatform(type)
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>) {
                if (shareBackListener != null) {
                    if (System.currentTimeMillis() - time > 3 * 1000) {

                    } else {
                        ToastUtils.showShort("分享取消！")
                    }
                } else {
                    ToastUtils.showShort("分享成功！")
                }
            }

            override fun onError(platform: Platform, i: Int, t: Throwable) {

            }

            // Unlike share2QQ, an explicit cancel here also shows the cancel toast; the onComplete
            // timing rule is the same.
            override fun onCancel(platform: Platform, i: Int) {
                ToastUtils.showShort("分享取消！")
            }
        }
        platform.share(sp)
    }

    /**
     * Uses its own fixed text and the given url unchanged, with no user code appended, and resets
     * neither time nor the dialog status.
     */
    fun share2WxUrl(type: String, url: String) {
        val sp = Platform.ShareParams()
        sp.text = "每位好友助力在减10元，最低可减至9元"
        sp.title = "快来帮我助力"
        sp.imageUrl = Constants.photo_url
        sp.url = url
        sp.shareType = Platform.SHARE_WEBPAGE
        val platform = ShareSDK.getPlatform(type)
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>) {
                ToastUtils.showShort("分享成功！")
            }

            override fun onError(platform: Platform, i: Int, t: Throwable) {

            }

            override fun onCancel(platform: Platform, i: Int) {
                ToastUtils.showShort("分享取消！")
            }
        }
        platform.share(sp)
    }

    /**
     * _site defaults to Constants.share_url. This method marks the dialog as sharing and resets
     * time the same way share does.
     */
    fun shareMore(context: FragmentActivity, _site: String = Constants.share_url, isImage: String) {
        var siteUrl = _site + "?code=" + DataFactory.userCode
        ShareSetBottomSheets.shareDialog.shareStatus = ShareSetBottomSheets.ShareStatus.SHARE_ING
        time = System.currentTimeMillis()
        if (isImage.isNotEmpty()) {
            val file = File(isImage)
            // Returns with no message, after the status and time have already been changed.
            if (!file.exists())
                return
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            // From API 24 a content URI from the app's FileProvider with a read grant is used,
            // because exposing file URIs to other apps throws FileUriExposedException there. Older
            // versions pass the file URI directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //Android 7.0 修复系统分享图片 file格式不支持问题
                val contentUri = FileProvider.getUriForFile(
                    Util.getContext(), Util.getContext().packageName + ".fileprovider",
                    file
                )
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
            }
            context.startActivity(Intent.createChooser(shareIntent, "分享到"))
        } else {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT,"刺猬错题本，我邀请你一起来刺猬错题本高效整理错题，快速提升成绩！！快点击链接，了解详情！ " +siteUrl)
            val sendIntent = Intent.createChooser(shareIntent, "分享")
            context.startActivity(sendIntent)
        }
    }

    /**
     * Checks the client first, then the path; an empty path shows a toast and stops before any
     * params are built.
     */
    fun share2File(path: String, type: String) {
        val valid = ShareSDK.getPlatform(type).isClientValid
        if (!valid) {
            ToastUtils.showShort("请先安装应用！")
            return
        }
        if (path.isEmpty()) {
            ToastUtils.showShort("文件路径获取失败！")
            return
        }
        val sp = Platform.ShareParams()
        sp.setFilePath(path)
        sp.shareType = Platform.SHARE_FILE
        val platform = ShareSDK.getPlatform(type)
        platform.platformActionListener = object : PlatformActionListener {
            override fun onCancel(platform: Platform?, p1: Int) {}
            // Only completion shows a toast; cancel and error are silent.
            override fun onComplete(platform: Platform?, p1: Int, hashMap: HashMap<String, Any>) {
                ToastUtils.showShort("分享成功！")
            }

            override fun onError(platform: Platform, i: Int, t: Throwable) {

            }
        }
        platform.share(sp)
    }

    fun shareMoreImg(context: FragmentActivity, path: String) {
        // getUriForFile throws IllegalArgumentException when the path lies outside the provider's
        // configured roots. The authority is the package name plus ".fileprovider", matching
        // shareMore.
        val contentUri: Uri = FileProvider.getUriForFile(
            UMSLEnvelopeBuild.mContext,
            DeviceConfig.getPackageName(context) + ".fileprovider",
            File(path)
        )
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "image/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
        val sendIntent = Intent.createChooser(shareIntent, "分享")
        context.startActivity(sendIntent)
    }

    fun shareImage(type: String, sharePath: String) {
        // Checks the client again even when reached from share, which has already checked it.
        val valid = ShareSDK.getPlatform(type).isClientValid
        if (!valid) {
            ToastUtils.showShort("请先安装应用！")
            return
        }
        val sp = Platform.ShareParams()
        sp.imagePath = sharePath
        sp.shareType = Platform.SHARE_IMAGE
        val platform = ShareSDK.getPlatform(type)
        // No platformActionListener is set before sharing, so the result of an image share shows
        // no toast.
        platform.share(sp)
        Log.e("share sdk", "share open")
    }

}

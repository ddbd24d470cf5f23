/*
 * Shows a test paper on a preview screen and lets the user share it through other apps, print it
 * or have it emailed. The local paper file that DataFactory.answerFils holds under "test_paper"
 * opens in a TbsReaderView inside framelayout. In parallel, a server request for the intent's
 * paper id returns a URL, which is downloaded, and the downloaded file's path is posted to the
 * pdfPath LiveData. An observer on pdfPath shows pdf_view only while no reader view is attached.
 * initView builds three bottom-sheet dialogs before any click can reach them: the share sheet is
 * opened by btn_down, the print sheet leads to the mail sheet or to printing, and the mail sheet
 * posts the email request.
 */
package com.cymezo.ciweicuoti.ui.print

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.children
import androidx.lifecycle.MutableLiveData

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.tencent.smtt.sdk.TbsReaderView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import kotlinx.android.synthetic.main.activity_print_preview.*

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.file

/**
 * @Class: PrintPreviewActivity 打印预览
 */
class PrintPreviewActivity : NoModeBeseActivity(), TbsReaderView.ReaderCallback {
    /**
     * The three dialogs are lateinit and are assigned by the init*Dialog methods in initView, so
     * every click handler that shows or dismisses one relies on initView having run first.
     */
    private lateinit var shareDialog: BottomSheetDialog
    private lateinit var printDialog: BottomSheetDialog
    private lateinit var mailDialog: BottomSheetDialog
    /**
     * A new reader is created on every openFile call. The previous one is stopped before it is
     * replaced, and the current one is stopped again in onDestroy.
     */
    private var tbsReaderView: TbsReaderView? = null
    /**
     * Directory path handed to the reader as "tempPath". It is set in initView, before initData
     * opens any file.
     */
    private var bsReaderTemp = ""
    /**
     * Local paper file used both by doFileShare and by MyPrintDocumentAdapter.onWrite. It is null
     * when DataFactory has no "test_paper" entry.
     */
    private var currFile: File? = null
    private var printJob: PrintJob? = null
    private var printManager: PrintManager? = null
    /**
     * Holds the paper request subscription so that onDestroy can dispose it.
     */
    private val compositeDisposable = CompositeDisposable()
    override fun initVariableId(): Int = R.layout.activity_print_preview
    override fun initView() {
        // The safe cast leaves printManager null instead of throwing if the service is not a
        // PrintManager.
        printManager = getSystemService(Context.PRINT_SERVICE) as? PrintManager

        // The !! throws if external cache storage is unavailable, so the screen depends on it
        // being mounted.
        bsReaderTemp = externalCacheDir!!.absolutePath + "/TbsReaderTemp"

        val fileDir = File(bsReaderTemp)// 准备这个路径下的文件对象
        if (!fileDir.exists()) {// 如果不存在，那么创建这个路径
            // mkdir creates only the last path segment. A failure is only logged, and the reader
            // later gets a tempPath that may not exist.
            if (!fileDir.mkdir()) {
                Log.e("print", "创建/TbsReaderTemp失败！！！！！")
            }
        }
        initShareDialog()
        initPrintDialog()
        initMailDialog()
        btn_down.setOnClickListener {
            StatisticsSdk.clickEvent("打印预览-文档下载-点击", null)
            shareDialog.show()
        }

        btn_print.setOnClickListener {
            // The print count is reported with empty callbacks before the readiness check, so a
            // tap is counted even when no PDF is ready yet.
            HttpFactory.print_count({ }, { })
            StatisticsSdk.clickEvent("打印预览-打印-点击", null)
            // pdfPath starts as "" and only receives non-null paths, so the !! holds and an empty
            // value means the download has not finished.
            if (pdfPath.value!!.isEmpty()) {
                ToastUtils.showLong(getString(R.string.pdf_load))

            } else {
                PDFPrintService.doPrintJob(this, File(pdfPath.value!!))
            }
        }
        // throttleFirst drops taps within 350 ms of an accepted one; taps at 0, 200 and 400 ms let
        // through only the ones at 0 and 400.
        preMode.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                // Only landscape switches to portrait. Any other current value, including the
                // unspecified default, switches to landscape.
                requestedOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                StatisticsSdk.submitButtonEvent("question", "Question-rotate")
            }
    }

    override fun onCallBackAction(action: Int?, data: Any?, extra: Any?) {

    }

    override fun initData() {
        // The reader is opened only when the entry exists, while currFile is assigned either way
        // and so becomes null when the entry is missing.
        if (DataFactory.answerFils["test_paper"] != null) {
            openFile(DataFactory.answerFils["test_paper"] as File)
        }
        currFile = DataFactory.answerFils["test_paper"]

        // A missing "id" extra falls back to 0, which is sent to the server as is; the mail
        // request reads the same extra.
        val id = intent.getIntExtra("id", 0)


        // The first lambda handles a response and the second handles a request error. Both failure
        // paths show the same load-error toast.
        compositeDisposable.add(HttpFactory.printPaper(id, {
            // Only a response whose success flag is true goes on to download the returned URL.
            if (it.success!!) {
                val downUrl = it.data.url
                // The rxdownload4 download() stream saves the URL to a local file, and file() on
                // the same URL resolves that file, whose path is posted on completion.
                val mmRxDownload = downUrl.download().subscribeOn(AndroidSchedulers.mainThread())
                mmRxDownload.subscribeBy(
                    onError = {
                        ToastUtils.showShort(getString(R.string.pad_load_error))
                    },
                    onComplete = {
                        pdfPath.postValue(downUrl.file().absolutePath)
                    }
                )
            } else {
                ToastUtils.showShort(getString(R.string.pad_load_error))
            }
        }, {
            ToastUtils.showShort(getString(R.string.pad_load_error))
        }))





        // The observer also fires for the initial "", which isNotEmpty skips. While a reader view
        // sits in framelayout it takes precedence and pdf_view stays hidden.
        pdfPath.observe(this, {
            val reader = tbsReaderView
            if (it.isNotEmpty() && (reader == null || !framelayout.children.contains(reader))) {
                pdf_view.visibility = View.VISIBLE
                pdf_view.fromFile(File(it)).load()
            }
        })
    }

    private fun initShareDialog() {
        shareDialog = BottomSheetDialog(this)
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_down, null)
        shareDialog.setContentView(contentView)
        // ADJUST_NOTHING keeps the window from resizing for the keyboard. The mail dialog instead
        // shifts its content by hand with a bottom margin.
        shareDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Makes the Material sheet container transparent so that only the inflated layout's own
        // background shows.
        shareDialog.window!!.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
        // Each share entry maps to a fixed index from 0 to 3, which doFileShare turns into a
        // target package. Taps within 300 ms of an accepted one are dropped.
        contentView.findViewById<LinearLayout>(R.id.lin_qq).clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                StatisticsSdk.clickEvent("打印预览-文档下载-下载渠道-点击", arrayOf("QQ", "", "", ""))
                doFileShare(0)
            }
        contentView.findViewById<LinearLayout>(R.id.lin_wx).clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                StatisticsSdk.clickEvent("打印预览-文档下载-下载渠道-点击", arrayOf("WX", "", "", ""))
                doFileShare(1)
            }
        contentView.findViewById<LinearLayout>(R.id.lin_dd).clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                StatisticsSdk.clickEvent("打印预览-文档下载-下载渠道-点击", arrayOf("钉钉", "", "", ""))
                doFileShare(2)
            }
        contentView.findViewById<LinearLayout>(R.id.lin_wps).clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                StatisticsSdk.clickEvent("打印预览-文档下载-下载渠道-点击", arrayOf("WPS", "", "", ""))
                doFileShare(3)
            }
    }

    private fun initPrintDialog() {
        printDialog = BottomSheetDialog(this)
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_send_print, null)
        printDialog.setContentView(contentView)
        printDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        printDialog.window!!.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
        // The print sheet is dismissed before the mail sheet opens, so only one bottom sheet is
        // visible at a time.
        contentView.findViewById<LinearLayout>(R.id.lin_mail).setOnClickListener {
            StatisticsSdk.clickEvent("打印预览-打印-发送到邮箱-点击", null)
            printDialog.dismiss()
            mailDialog.show()
        }
        contentView.findViewById<LinearLayout>(R.id.lin_print).setOnClickListener {
            StatisticsSdk.clickEvent("打印预览-打印-直接打印-点击", null)
            // Uses the same readiness rule as btn_print: an empty pdfPath means the download is
            // still pending.
            if (pdfPath.value!!.isEmpty()) {
                ToastUtils.showLong(getString(R.string.pdf_load))

            } else {
                PDFPrintService.doPrintJob(this, File(pdfPath.value!!))
            }

        }
    }

    private fun initMailDialog() {
        mailDialog = BottomSheetDialog(this)
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_fromset, null)
        mailDialog.setContentView(contentView)
        mailDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        mailDialog.window!!.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
        contentView.findViewById<TextView>(R.id.textView2).text = "请输入邮箱"
        contentView.findViewById<EditText>(R.id.ed_from).inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        contentView.findViewById<Button>(R.id.button).clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                val send_email = contentView.findViewById<EditText>(R.id.ed_from).text.toString()
                // Only an empty string is rejected; any other text is sent exactly as typed.
                if (send_email.isEmpty()) {
                    ToastUtils.showShort("请输入邮箱！")
                    return@subscribe
                }
                StatisticsSdk.clickEvent("打印预览-打印-发送到邮箱-邮箱名称-确定-点击", arrayOf(send_email, "", "", ""))
                val data = HashMap<String, Any>()
                data["id"] = intent.getIntExtra("id", 0)
                data["email"] = send_email
                // Serializes to a JSON object with the keys "id" and "email", sent with the
                // Constants.JSONTYPE media type.
                val sendinfo = Gson().toJson(data)
                val requestBody: RequestBody = sendinfo.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
                HttpFactory.testPaperShare(requestBody, {
                    if (it.success!!) {
                        ToastUtils.showShort("邮件发送成功！")
                    } else {
                        ToastUtils.showShort("邮件发送失败！")
                    }
                }, {
                    ToastUtils.showShort("邮件发送失败！")
                })
                // This toast shows as soon as the request is issued, and the dialog closes at
                // once, so the success or failure toast arrives later.
                ToastUtils.showShort("邮件正在发送...")
                mailDialog.dismiss()
            }
        // 软键盘弹出时把邮箱输入框抬到键盘上方
        val current: Window = window
        // The listener hangs off the activity window's decor view and runs on each of its layout
        // passes. If the root is 2000 px and the visible frame ends at 1200, the margin becomes
        // 800; with the keyboard hidden it drops back to 0.
        current.decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            window.decorView
                .getWindowVisibleDisplayFrame(r)
            val keyboardHeight = window.decorView.rootView.height - r.bottom
            // The cast requires the inflated view's parent to be a FrameLayout and throws
            // ClassCastException otherwise.
            val params = contentView.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = keyboardHeight
            contentView.layoutParams = params
        }
    }

    /**
     * Holds the downloaded PDF path. "" means the path is not yet known, and the print actions and
     * the observer test for that.
     */
    private val pdfPath = MutableLiveData("")

    /**
     * @method openFile: 打开文件到tbsReaderView中，使用QB来打开
     * @param [file] 要打开的文件
     */
    private fun openFile(file: File?) {
        // A null file shows a toast and leaves the current reader and layout untouched.
        if (file == null) {
            ToastUtils.showShort(getString(R.string.cant_open_file))

            return
        }
        //防止复用导致preOpen出错
        tbsReaderView?.onStop()
        // A fresh reader is built on every call, with this activity as its callback, whose
        // onCallBackAction ignores all actions.
        tbsReaderView = TbsReaderView(this, this)
        if (framelayout.children.contains(tbsReaderView!!)) {
            framelayout.removeAllViews()
        }
        //增加下面一句解决没有TbsReaderTemp文件夹存在导致加载文件失败
        val bundle = Bundle()
        // The reader reads the file location and its temp directory from these two bundle keys.
        bundle.putString("filePath", file.path)
        bundle.putString("tempPath", bsReaderTemp)
        // preOpen is given the file's extension. Only when it returns true is the file opened and
        // the view added; otherwise a toast appears and framelayout is left as it was.
        if (tbsReaderView!!.preOpen(parseFormat(file.name), false)) {
            tbsReaderView?.openFile(bundle)
            tbsReaderView?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            // -1 for width and height means MATCH_PARENT, so the reader fills framelayout.
            framelayout.addView(tbsReaderView, RelativeLayout.LayoutParams(-1, -1))
        } else {
            ToastUtils.showShort(getString(R.string.load_file))

        }
    }

    private fun parseFormat(fileName: String): String {
        // For "paper.final.docx" this gives "docx". With no dot, lastIndexOf returns -1 and
        // substring(0) returns the whole name.
        return fileName.substring(fileName.lastIndexOf(".") + 1)
    }

    private fun doFileShare(what: Int) {
        if (currFile == null) {
            ToastUtils.showShort(getString(R.string.cant_open_file))
            return
        }
        // From API 24 a content URI from FileProvider under Constants.AUTHORITY is used, which
        // requires the file to lie in a path the provider exposes. Older versions use a file URI.
        val uri = if (Build.VERSION.SDK_INT >= 24) {
            FileProvider.getUriForFile(applicationContext, Constants.AUTHORITY, currFile!!)
        } else {
            Uri.fromFile(currFile!!)
        }
        //创建分享的Intent
        val intent = Intent()
        // NEW_TASK lets the target app start in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // Callers pass only 0 to 3. Any other value leaves the package unset, and the `package`!!
        // check below would throw.
        when (what) {
            0 -> {//qq
                intent.action = Intent.ACTION_SEND
                //设置分享文件
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                //设置分享内容的类型
                intent.type = "*/*"
                intent.setPackage("com.tencent.mobileqq")
                // Cases 0 and 1 name an explicit component as well as the package, so the intent
                // bypasses the chooser.
                intent.component = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
            }
            1 -> {
                intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
                intent.type = "*/*"
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.setPackage("com.tencent.mm")
            }
            2 -> {
                intent.type = "*/*"//此处可发送多种文件
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.setPackage("com.alibaba.android.rimet")
            }
            3 -> {
                //设置intent的Action为查看
                intent.action = Intent.ACTION_VIEW
                //增加读写权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtras(Bundle())
                intent.setPackage("cn.wps.moffice_eng")
                // Case 3 opens the file for viewing with a Word MIME type. The read-URI grant
                // added above lets the viewer read the content URI.
                intent.setDataAndType(uri, "application/msword")
            }
        }

        //跳转
        if (isAppInstalled(intent.`package`!!)) {
            // Started only after isAppInstalled finds the package; otherwise a not-installed toast
            // is shown.
            startActivity(intent)
        } else {
            ToastUtils.showShort(getString(R.string.no_install))

        }
    }

    /**
     * The parameter receives a package name. getPackageInfo throws NameNotFoundException when that
     * package is absent, which maps to false.
     */
    private fun isAppInstalled(uri: String): Boolean {
        val packageManager = packageManager
        var tag = true
        tag = try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return tag
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the reader so it releases the opened file when the screen goes away.
        tbsReaderView?.onStop()
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener {
        }
        // Disposes the paper request so its callbacks do not run after the activity is destroyed.
        compositeDisposable.clear()
    }

    /**
     * 自定义打印文档服务
     */
    inner class MyPrintDocumentAdapter() : PrintDocumentAdapter() {

        /**
         * Reports a fixed document name and document content type with no page count, and passes
         * true to say the layout changed.
         */
        override fun onLayout(
            oldAttributes: PrintAttributes?,
            newAttributes: PrintAttributes?,
            cancellationSignal: CancellationSignal,
            callback: LayoutResultCallback,
            extras: Bundle?,
        ) {
            // 如果取消操作，返回
            if (cancellationSignal.isCanceled) {
                // A cancelled layout reports back and returns without building document info.
                callback.onLayoutCancelled()
                return
            }

            // 更新文档信息
            val pdi = PrintDocumentInfo.Builder("Name of file")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build()

            // 通知布局变化以及文档信息更新
            callback.onLayoutFinished(pdi, true)
        }

        /**
         * Copies currFile's bytes unchanged into the print destination. The requested page ranges
         * are ignored, and ALL_PAGES is reported as written.
         */
        override fun onWrite(
            pages: Array<PageRange>?,
            destination: ParcelFileDescriptor,
            cancellationSignal: CancellationSignal?,
            callback: WriteResultCallback,
        ) {
            var input: InputStream? = null
            var output: OutputStream? = null
            try {
                // When currFile is null, input stays null, and input!! below throws an NPE, which
                // the catch reports through onWriteFailed.
                input = currFile?.let { FileInputStream(it) } //文件
                output = FileOutputStream(destination.fileDescriptor)
                // Copies in 1024-byte chunks. A 2500-byte file reads 1024, 1024 and 452 bytes, and
                // the next read returns -1, ending the loop.
                val buf = ByteArray(1024)
                var bytesRead: Int
                while (input!!.read(buf).also { bytesRead = it } > 0) {
                    output.write(buf, 0, bytesRead)
                }
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onWriteFailed(e.message)
            } finally {
                // Closing runs in finally whether the copy succeeded or failed; a close error is
                // only printed.
                try {
                    input?.close()
                    output?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}

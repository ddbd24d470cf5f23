/*
 * Shows a captured page so the user can pick questions on it, switch between the original and an
 * answer-free version, and erase with an overlay before moving to editing. The source bitmap
 * arrives through the companion's static mainBitmap, which the starter sets before launching.
 * initView kicks off background answer removal at once, so the result may be ready before the
 * toggle is pressed. The next button flattens the visible base plus any overlay into a fresh
 * bitmap for ShotEditActivity. onDestroy recycles the bitmaps and clears the shared DataFactory
 * state that the next instance would otherwise inherit.
 */
package com.cymezo.ciweicuoti.ui.shot

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.PageSeg
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.crop.ImageRubberActivity
import com.cymezo.ciweicuoti.utils.CutView
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.cymezo.ciweicuoti.utils.getRatio
import com.cymezo.ciweicuoti.utils.ioThread
import com.superluo.textbannerlibrary.TextBannerView
import com.umeng.analytics.MobclickAgent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_select_testpage.*
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class ShotTestPagerActivity : NoModeBeseActivity() {
    private val compositeDisposable = CompositeDisposable()
    /**
     * Set from the "isShot" extra, which the companion starter does not put.
     */
    private var isShot = false
    private var isTestPager = false
    private var dialog: Dialog? = null
    /**
     * Original with the segmentation result drawn over it; it stays null until removeLoad's file
     * appears.
     */
    private var removeBitmap: Bitmap? = null
    /**
     * True while main_img shows removeBitmap rather than mainBitmap; convertBmp and the rubber
     * button use it to pick the base.
     */
    private var isInRemove = false
    private var cutView: CutView? = null
    /**
     * Overlay returned by the rubber screen, drawn on mark_img above the base.
     */
    private var empBitmap: Bitmap? = null
    /**
     * Scale data from getRatio that maps DataFactory.shotBox boxes onto main_img's on-screen size.
     */
    private var floatArray = FloatArray(0)
    /**
     * Set on the UI thread once background removal ends, whether or not it produced a bitmap.
     */
    private var removeFinished = false

    companion object {
        var tempRectF = ArrayList<RectF>()
        /**
         * Shared static source; it is owned by the current instance and recycled and nulled in its
         * onDestroy.
         */
        var mainBitmap: Bitmap? = null
        fun startShotTestPagerActivity(
            context: NoModeBeseActivity,
            srcBmp: Bitmap,
            isTest: Boolean,
            isShot: Boolean
        ) {
            // Stores a mutable ARGB_8888 copy, so the caller keeps ownership of srcBmp and this
            // screen may recycle its own copy freely.
            mainBitmap = srcBmp.copy(Bitmap.Config.ARGB_8888, true)
            context.startActivity(
                Intent(
                    context,
                    ShotTestPagerActivity::class.java
                ).putExtra("isTest", isTest)
            )
        }
    }

    override fun initVariableId() = R.layout.activity_select_testpage

    override fun initData() {


        // throttleFirst drops any extra taps within 350 ms, which stops double pushes of
        // ShotEditActivity.
        btn_next.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            if (isTestPager) {
                StatisticsSdk.submitTracking("A6")
            } else {
                StatisticsSdk.submitTracking("A25")
            }
            MobclickAgent.onEvent(Util.getContext(), "1-8-5-2-3")

            try {
                val bmps = ArrayList<Bitmap>()
                bmps.add(convertBmp())
                // Each tap appends a one-element list, so pressing next twice queues two pages.
                DataFactory.shotCutBitmap.add(bmps)
                // Encodes the mode as an int: 1 for a test page, 2 for a single question.
                ShotEditActivity.isTestPager = if (isTestPager) 1 else 2
                startActivity(
                    Intent(this, ShotEditActivity::class.java)
                        .putExtra("isShowTitle", false)
                )
            } catch (e: Exception) {
                ToastUtils.showShort(getString(R.string.crop_error))
                finish()
            }
        }
    }

    /**
     * The overlay, when present, is drawn over whichever base is showing (answer-free or original)
     * at the original's size. Without an overlay, a copy of the showing bitmap is returned, so
     * recycling the shared one in onDestroy does not affect it.
     */
    private fun convertBmp(): Bitmap {
        return if (empBitmap != null) {
            val bmp = Bitmap.createBitmap(
                mainBitmap!!.width,
                mainBitmap!!.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bmp)
            canvas.drawBitmap((if (isInRemove && removeBitmap != null) removeBitmap else mainBitmap)!!,
                0f,
                0f,
                null)
            canvas.drawBitmap(empBitmap!!, 0f, 0f, null)
            bmp
        } else {
            (if (isInRemove && removeBitmap != null) removeBitmap else mainBitmap)!!
                .copy(Bitmap.Config.ARGB_8888, true)
        }
    }

    override fun initView() {
        // mainBitmap is set only by the starter and cleared in onDestroy, so without it there is
        // nothing to display.
        if (mainBitmap == null) {
            finish()
            return
        }
        // Started before the views are wired up, so segmentation runs while the user is still
        // looking at the page.
        removeLoad()
        isShot = intent.getBooleanExtra("isShot", false)


        isTestPager = intent.getBooleanExtra("isTest", false)

        if (!isTestPager) {
            title_bar.text = getString(R.string.single_edit)
            btn_next.text = getString(R.string.single_add)
        }
        back.setOnClickListener {
            BaseTipBottomSheets.getTipsDialog().show(
                getString(R.string.tips_title),
                getString(R.string.is_goback_shot),
                true,
                getString(R.string.no),
                getString(R.string.yes),
                object : BaseTipBottomSheets.OnDialogButtonClickListener {
                    // Confirming a retake clears every bitmap cached through ImageUtils before
                    // leaving.
                    override fun onClick() {
                        BaseTipBottomSheets.getTipsDialog().dismiss()
                        StatisticsSdk.clickEvent("选择题目-重拍-点击",null)
                        ImageUtils.removeAllCache()
                        finish()
                    }

                    override fun onCancel() {
                        BaseTipBottomSheets.getTipsDialog().dismiss()
                    }
                })
        }

        rubber.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            StatisticsSdk.submitTracking("A5")
            if (mainBitmap == null) return@subscribe

            // The timestamp is the cache key, and ImageRubberActivity receives only this name, not
            // the bitmap.
            val cacheName = System.currentTimeMillis().toString()
            if (!isInRemove) {
                ImageUtils.addBitmapToCache(cacheName, mainBitmap!!)
            } else {
                ImageUtils.addBitmapToCache(cacheName, removeBitmap!!)
            }
            // Stays empty when there is no overlay yet.
            var cacheEmp = ""
            if (empBitmap != null) {
                cacheEmp = System.currentTimeMillis().toString() + "emp"
                ImageUtils.addBitmapToCache(cacheEmp, empBitmap!!)
            }
            startActivity(
                Intent(this, ImageRubberActivity::class.java)
                    .putExtra("cacheName", cacheName)
                    .putExtra("cacheEmp", cacheEmp)
            )
        }
        // A null value is skipped because onDestroy resets the shared data to null; only a result
        // with a cache name replaces the overlay.
        DataFactory.observerBmpData.observe(this) {
            if (it == null) return@observe
            if (it.cacheName.isNotEmpty()) {
                // The previous overlay is recycled before being replaced, so the old bitmap is
                // released rather than left on mark_img.
                empBitmap?.recycle()
                empBitmap = ImageUtils.getBitmapByName(it.cacheName)
                mark_img.setImageBitmap(empBitmap)


            }
        }

        App.addActivity(this)

        gest_layout.controller.settings.isDoubleTapEnabled = false
        val bmp = BitmapDrawable(resources, mainBitmap)
        main_img.setImageDrawable(bmp)
        // Posted so that it runs after layout, when main_img's measured size is known; getRatio
        // and the CutView size both depend on it.
        main_img.post {
            floatArray = getRatio(main_img, mainBitmap!!)
            cutView = CutView(this)
            cutView?.setMask(false)
            // CutView matches main_img's measured size and is centred horizontally, so the boxes
            // line up with the displayed image.
            cutView?.layoutParams =
                FrameLayout.LayoutParams(main_img.measuredWidth, main_img.measuredHeight).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            cutView?.setList(DataFactory.shotBox, floatArray)
            framelayout.addView(cutView)

        }


        // The checked state itself is ignored; isInRemove alone decides the toggle direction.
        btn_remove.setOnCheckedChangeListener { _, _ ->
            if (!isInRemove) {
                doRemove()
                StatisticsSdk.clickEvent("选择题目-去除答案-点击",null)
            } else {
                // Switching back only changes what is shown, and removeBitmap is kept for the next
                // toggle.
                main_img.setImageDrawable(BitmapDrawable(resources, mainBitmap))
                isInRemove = false
                StatisticsSdk.clickEvent("选择题目-保留答案-点击",null)
            }
        }

        btn_remove.clicks().throttleFirst(1, TimeUnit.MILLISECONDS).subscribe {
        }

    }

    private fun doRemove() {
        if (isTestPager) {
            StatisticsSdk.submitTracking("A4")
        }
        // If removal is still running, a loading dialog is shown and removeLoad's UI callback
        // swaps the image in when it ends.
        if (removeBitmap == null) {
            // When removal has finished without a result, nothing happens and the view stays on
            // the original.
            if (removeFinished) return
            dialog = Util.showD(this, R.layout.dialog_scan) { view, _ ->
                val tv_top: TextBannerView = view.findViewById(R.id.tv_top)
                tv_top.visibility = View.GONE
                val tv_center: TextView = view.findViewById(R.id.tv_center)
                tv_center.visibility = View.VISIBLE
                tv_center.text = getString(R.string.loading_remove)
            }
        } else {
            main_img.setImageDrawable(BitmapDrawable(resources, removeBitmap))
            isInRemove = true
        }
    }

    override fun onResume() {
        super.onResume()

        // Lets the selection overlay refresh when returning from other screens such as the rubber
        // or edit screens.
        cutView?.change()

    }

    // Builds the answer-free page in the background by overlaying the segmentation result on the original
    private fun removeLoad() {
        // The background work reads its own copy, so onDestroy may recycle mainBitmap meanwhile.
        val src = mainBitmap!!.copy(mainBitmap!!.config, true)
        // Work runs off the main thread; removeBitmap is assigned here and is read later on the UI
        // thread.
        ioThread({
            val tempResName =
                File(externalCacheDir!!.absolutePath, "remove_${System.currentTimeMillis()}.png")

            // PageSeg receives only the file's name, while existence below is checked at the full
            // cache-directory path.
            PageSeg.remove(src, tempResName.name)
            // If PageSeg writes no file, removeBitmap stays null and the loading dialog is just
            // dismissed.
            if (tempResName.exists()) {
                // Same size and config as the source; the decoded segmentation image is then drawn
                // over it at the origin.
                val result = Bitmap.createBitmap(
                    src.width,
                    src.height,
                    src.config
                )
                val bg: Bitmap = BitmapFactory.decodeFile(tempResName.absolutePath)

                val c = Canvas(result)

                c.drawBitmap(src, 0f, 0f, null)
                c.drawBitmap(bg, 0f, 0f, null)
                bg.recycle()
                removeBitmap = result
            }
            // The private copy is recycled on every path, whether or not a result was produced.
            src.recycle()

            runOnUiThread {
                // The image is swapped only if a dialog is showing, meaning the user already asked
                // for removal. Otherwise doRemove picks up removeBitmap on the next toggle.
                removeFinished = true
                if (dialog != null && dialog?.isShowing!!){
                    if (removeBitmap != null) {
                        main_img.setImageDrawable(BitmapDrawable(resources, removeBitmap))
                        isInRemove = true
                    }
                    dialog?.dismiss()
                }
            }
        })
    }

    /**
     * Alternative removal through the server: it uploads the original as multipart field "file"
     * and composes the returned base64 mask over it.
     */
    private fun md5LoadPic() {
        val file =
            Util.saveBitmap2File(mainBitmap, externalCacheDir!!.absolutePath, "${System.currentTimeMillis()}")

        val part: MultipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file", file.name, file.asRequestBody("image/*".toMediaTypeOrNull())
            ).build()
        val disposable = HttpFactory.removeHandwrittenTest(part, {
            if (it.success!!) {
                try {
                    removeBitmap = Bitmap.createBitmap(
                        mainBitmap!!.width,
                        mainBitmap!!.height,
                        mainBitmap!!.config
                    )
                    val bg = Util.base64ToBitmap(it.data.mask)

                    val c = Canvas(removeBitmap!!)

                    c.drawBitmap(mainBitmap!!, 0f, 0f, null)
                    c.drawBitmap(bg, 0f, 0f, null)
                    bg.recycle()
                    // As in removeLoad, the result is shown only if the loading dialog is still
                    // up.
                    if (dialog?.isShowing == true) {
                        dialog?.dismiss()
                        main_img.setImageDrawable(BitmapDrawable(resources, removeBitmap))
                        isInRemove = true
                    }
                    StatisticsSdk.clickEvent("擦除笔迹-完成-点击",null)
                } catch (e: Exception) {

                }

            }

        }, {
            dialog?.dismiss()

        })
        // Kept so onDestroy can cancel the request, so the callback cannot touch views after the
        // screen is gone.
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        // Detaches the gesture layout's children before the bitmaps they display are recycled.
        gest_layout.removeAllViews()

        if (mainBitmap != null && !mainBitmap!!.isRecycled) {
            mainBitmap?.recycle()
        }
        if (removeBitmap != null && !removeBitmap!!.isRecycled) {
            removeBitmap?.recycle()
        }
        removeBitmap = null
        mainBitmap = null
        // Clears shared static data, so a later instance does not reuse this page's boxes or get
        // the last overlay result replayed to its observer.
        DataFactory.shotBox.clear()
        DataFactory.observerBmpData.value = null
        tempRectF.clear()
        compositeDisposable.clear()
        super.onDestroy()
    }
}

package com.cymezo.ciweicuoti.ui.shot

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.ObserverBean
import com.cymezo.ciweicuoti.entity.ObserverBmp
import com.cymezo.ciweicuoti.entity.ObserverModel
import com.cymezo.ciweicuoti.entity.WrongQuestion
import com.cymezo.ciweicuoti.enum_.ShotEnum
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.crop.ImageEditActivity
import com.cymezo.ciweicuoti.ui.crop.PhotoViewActivity
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.makeramen.roundedimageview.RoundedImageView
import com.superluo.textbannerlibrary.TextBannerView
import com.umeng.analytics.MobclickAgent

import java.util.concurrent.TimeUnit

import kotlin.random.Random

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Layout comes from initVariableId; initView wires the toolbar and initData builds the data and
 * pages.
 */
class ShotEditActivity : NoModeBeseActivity() {
    /**
     * Id of the question on the current page, sent with click statistics; it is set from the first
     * question in initData and again on every page change, and stays 0 when there are no groups.
     */
    private var chooseId = 0
    /**
     * Index of the current page, written only by onPageSelected.
     */
    private var chooseIndex = 0
    /**
     * Target of the next image posted to observerBmpData: position_1 is the page, position_2 is
     * the image row (-1 for an add), and model is ADD or EDIT. While it is null, upload ignores
     * every posted image; it is cleared after each stem-add upload ends.
     */
    private var observerBean: ObserverBean? = null

    //0 stem 1 answer
    private var chooseBtn = 1
    /**
     * One question per image group, at the same index as DataFactory.shotCutBitmap; notes, degrees
     * and uploaded paths are written here.
     */
    var wrongQuestionArray = ArrayList<WrongQuestion>()
    /**
     * Label used in titles, toasts and dialogs. It is also compared against the stem string to
     * pick a tracking code and passed as "type" to ShotManageActivity; in test-paper mode initView
     * swaps it to the test_page string.
     */
    private var keyString = Util.getContext().getString(R.string.stem)

    /**
     * Static fields outlive any one instance and are shared by all of them, so they are set
     * elsewhere before this screen opens; onDestroy puts subjectChoose and isTestPager back to
     * their defaults.
     */
    companion object {
        //选中科目
        var subjectChoose = -1

        var wsChoose = -1

        // 1 turns on test-paper mode: the tab strip is hidden, the title and keyString change, and
        // a different tracking code is sent on next.
        var isTestPager = 0
    }

    /**
     * System back goes through the same confirmation sheet as the toolbar back button instead of
     * closing at once.
     */
    override fun onBackPressed() {
        onBack()
    }

    /**
     * Only the sheet's confirm button finishes the activity. Edits made here are then dropped,
     * because only the next button copies wrongQuestionArray into DataFactory.
     */
    private fun onBack() {
        BaseTipBottomSheets.getTipsDialog().show(
            getString(R.string.tips_title),
            String.format(getString(R.string.back_tip), keyString),
            true,
            null,
            null,
            object : BaseTipBottomSheets.OnDialogButtonClickListener {
                override fun onClick() {
                    StatisticsSdk.clickEvent("不保存编辑结果-确认-点击", null)
                    BaseTipBottomSheets.getTipsDialog().dismiss()
                    finish()
                }

                override fun onCancel() {
                    BaseTipBottomSheets.getTipsDialog().dismiss()
                }

            }
        )
    }

    /**
     * Sets up the next and back buttons and applies test-paper mode; page binding is left to
     * loadView.
     */
    override fun initView() {
        App.addActivity(this)
        // throttleFirst lets through only the first tap in any 1000 ms window, so a double tap
        // starts ShotManageActivity once.
        findViewById<Button>(R.id.btn_next).clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // Chooses one of three tracking codes: the stem label gives the first, otherwise
                // isTestPager picks between the other two.
                if (keyString == getString(R.string.stem)){
                    StatisticsSdk.submitTracking("A18")
                } else{
                    if (isTestPager == 1){
                        StatisticsSdk.submitTracking("A7")
                    } else{
                        StatisticsSdk.submitTracking("A26")
                    }
                }
                MobclickAgent.onEvent(Util.getContext(), "1-8-5-2-3-4")
                StatisticsSdk.clickEvent("题目编辑-下一步-点击", null)
                // The shared list is replaced with the same WrongQuestion objects, not copies, so
                // edits made after returning to this screen show up there too.
                DataFactory.wrongQuestionArray.clear()
                DataFactory.wrongQuestionArray.addAll(wrongQuestionArray)

                startActivity(
                    Intent(this, ShotManageActivity::class.java).putExtra(
                        "type",
                        keyString
                    )
                )
            }
        findViewById<ImageButton>(R.id.back).setOnClickListener {
            onBack()
        }
        // Test-paper mode hides the tabs and retitles the screen; from here on keyString reads as
        // the test page label.
        if (isTestPager == 1){
            findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
            findViewById<TextView>(R.id.tool_title).text = getString(R.string.test_page_edit)
            keyString = getString(R.string.test_page)
        }
    }

    /**
     * Builds one question per group, uploads each group's first image, binds the pages, and then
     * starts listening for images posted back by the capture and edit screens.
     */
    override fun initData() {
        wrongQuestionArray.clear()

        // The first-edit hint appears only when there is more than one group and the preference
        // key is missing; the key is written as soon as the dialog is built, so the hint shows
        // once per install.
        if (DataFactory.shotCutBitmap.size > 1 && !SPUtils.getInstance().contains("isFirstEdit")) {
            Util.showD(
                this,
                R.layout.dialog_first_edit,
            ) { v: View, dialog: Dialog ->
                SPUtils.getInstance().put("isFirstEdit", true)
                dialog.setCanceledOnTouchOutside(true) // 设置点击Dialog外部任意区域关闭Dialog
                dialog.setCancelable(true)
            }
        }
        Log.e("shotCutBitmap", DataFactory.shotCutBitmap.size.toString())
        Log.e("shotCutTypes", DataFactory.shotCutTypes.toString())
        // One WrongQuestion and one empty answer list per group. The empty list lets the add and
        // delete handlers dereference it with !!. Only the group's first image is uploaded here;
        // its stem path starts empty in its place, so each path keeps its image's index.
        DataFactory.shotCutBitmap.forEachIndexed { index, bmps ->
            DataFactory.shotCutAnswerBitmap[index] = ArrayList()
            // stem_path starts as [""], one slot for the image uploaded below. The type falls back
            // to "" when shotCutTypes is shorter than the group list: with 3 groups and 2 types,
            // the third question gets "".
            wrongQuestionArray.add(
                WrongQuestion(
                    0, "", "", "", arrayListOf(""), ArrayList(), ArrayList(), 1, subjectChoose,
                    ArrayList(),
                    if(DataFactory.shotCutTypes.size <= index){
                        ""
                    }else{
                        DataFactory.shotCutTypes[index]
                    }
                )
            )
            // The group's first bitmap is written to the external cache under a millisecond
            // timestamp name; externalCacheDir!! throws if that directory is unavailable.
            val file = Util.saveBitmap2File(
                bmps[0], externalCacheDir!!.absolutePath,
                System.currentTimeMillis().toString()
            )
            // A failed save ends the whole screen. Because forEachIndexed is inline, this return
            // leaves initData itself, so loadView and the observer registration are skipped;
            // uploads already started for earlier groups still run.
            if (file == null) {
                ToastUtils.showLong(getString(R.string.main_img_error))
                finish()
                return
            } else {
                // The same file is sent twice in one multipart form, as "pict" and as
                // "black_and_white" with ".jpg" appended to its name, under type "stem".
                val requestBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                //添加其它信息
                    .addFormDataPart("type", "stem")
                    .addFormDataPart(
                        "pict",
                        file.name,
                        file.asRequestBody("image/*".toMediaTypeOrNull())
                    )
                //添加图片信息
                requestBuilder.addFormDataPart(
                    "black_and_white",
                    file.name + ".jpg",
                    file.asRequestBody("image/*".toMediaTypeOrNull())
                )
                // The path is set when the response arrives, and the temp file is deleted on
                // success and failure alike.
                HttpFactory.uploadPict(requestBuilder.build(), {
                    // The path fills slot 0 that was reserved above. index is captured by the
                    // lambda, so the reply lands on its own group even if the user has paged away.
                    if (it.success!!) {
                        wrongQuestionArray[index].stem_path[0] = it.data.path[0]
                    }
                    file.delete()
                }, {
                    file.delete()
                })
            }
        }
        // With no groups, chooseId stays 0.
        if (wrongQuestionArray.size > 0) {
            chooseId = wrongQuestionArray[0].id
        }
        // Pages are bound before the observer is registered.
        loadView()
        // The observer is tied to this activity's lifecycle.
        DataFactory.observerBmpData.observe(this, observerBmp)
    }

    private fun loadView() {
        // Keeps up to 10 pages on each side of the current one attached, so their holders and
        // typed notes are not rebound on every swipe.
        findViewById<ViewPager2>(R.id.viewpager2).offscreenPageLimit = 10
        // One page per group. Each page binds a stem list and an answer list, each with its own
        // adapter over the shared bitmap lists.
        findViewById<ViewPager2>(R.id.viewpager2).adapter =
            object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int,
                ): RecyclerView.ViewHolder {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_edit, parent, false)
                    return ShotCutEditViewHolder(itemView)
                }

                override fun getItemCount(): Int {
                    return DataFactory.shotCutBitmap.size
                }

                // Every bind installs fresh click, text and check listeners on the holder. The
                // click lambdas capture position, so a holder that is rebound to another page also
                // keeps the older subscriptions.
                override fun onBindViewHolder(
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ) {
                    if (holder is ShotCutEditViewHolder) {
                        holder.top_title.text = keyString
                        holder.top_title_btn.text = getString(R.string.supplement) + keyString
                        holder.btn_answer_add.clicks()
                            .throttleFirst(350, TimeUnit.MILLISECONDS)
                            .subscribe {
                                StatisticsSdk.clickEvent(
                                    "题目编辑-题目序号-添加图片-点击",
                                    arrayOf(
                                        chooseId, "", "", ""
                                    )
                                )
                                MobclickAgent.onEvent(Util.getContext(), "1-8-5-2-3-3")
                                //添加
                                if (DataFactory.shotCutAnswerBitmap[position]!!.size >= 3) {
                                    ToastUtils.showShort(getString(R.string.add_ans_3))
                                } else {
                                    // chooseBtn 1 together with an ADD bean at row -1 tells upload
                                    // that the next posted image is an answer for this page.
                                    chooseBtn = 1
                                    observerBean = ObserverBean(
                                        position,
                                        -1,
                                        ObserverModel.ADD
                                    )
                                    // take_type true and isUseMode 2 are read by ShotActivity;
                                    // position tells it which group the shot belongs to.
                                    startActivity(
                                        Intent(
                                            this@ShotEditActivity,
                                            ShotActivity::class.java
                                        ).putExtra(
                                            "type",
                                            ShotEnum.EDIT
                                        ).putExtra(
                                            "position",
                                            position
                                        ).putExtra(
                                            "isUseMode",
                                            2
                                        ).putExtra(
                                            "take_type",true
                                        )
                                    )
                                }

                            }

                        // setText fires every watcher already attached to this EditText, which
                        // writes this same text back into the question.
                        holder.ed_text.setText(wrongQuestionArray[position].note_content)
                        holder.ed_text.addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            }

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            }

                            // Every edit writes straight into the question the holder is bound to
                            // now (watchers of earlier binds fire on setText too), and a null becomes "".
                            override fun afterTextChanged(s: Editable?) {
                                if (s != null) {
                                    wrongQuestionArray[holder.bindingAdapterPosition].note_content = s.toString()
                                } else {
                                    wrongQuestionArray[holder.bindingAdapterPosition].note_content = ""
                                }
                            }
                        })
                        // The listener is attached before the check below. check() therefore
                        // triggers it too, and it writes the same degree back.
                        holder.radio_group_degree.setOnCheckedChangeListener { group, checkedId ->
                            when (checkedId) {
                                holder.radio1.id -> {
                                    wrongQuestionArray[position].degree = 1
                                }
                                holder.radio2.id -> {
                                    wrongQuestionArray[position].degree = 2
                                }
                                holder.radio3.id -> {
                                    wrongQuestionArray[position].degree = 3
                                }
                            }
                        }
                        // Restores the saved degree; a value outside 1..3 leaves the radio group
                        // unchanged.
                        when (wrongQuestionArray[position].degree) {
                            1 -> {
                                holder.radio_group_degree.check(holder.radio1.id)
                            }
                            2 -> {
                                holder.radio_group_degree.check(holder.radio2.id)
                            }
                            3 -> {
                                holder.radio_group_degree.check(holder.radio3.id)
                            }
                        }
                        // The adapter works on the group's list in DataFactory itself, so adds and
                        // deletes made elsewhere show after a notify.
                        holder.recycler_stem.adapter =
                            StemQuickAdapter(DataFactory.shotCutBitmap[position])
                        holder.btn_stem_add.clicks().throttleFirst(350, TimeUnit.MILLISECONDS)
                            .subscribe {
                                StatisticsSdk.clickEvent(
                                    "题目编辑-题目序号-补充题目-点击",
                                    arrayOf(chooseId, "", "", "")
                                )
                                MobclickAgent.onEvent(Util.getContext(), "1-8-5-2-3-1")
                                // Stem images are capped at 3 per group including the first one: a
                                // group holding 1 image allows 2 more adds.
                                if (DataFactory.shotCutBitmap[position].size >= 3) {
                                    ToastUtils.showShort(getString(R.string.add_3_num) + keyString)
                                    return@subscribe
                                }
                                // chooseBtn 0 with an ADD bean sends the next posted image down
                                // the stem-add branch of upload.
                                chooseBtn = 0
                                observerBean =
                                    ObserverBean(position, -1, ObserverModel.ADD)
                                startActivity(
                                    Intent(
                                        this@ShotEditActivity,
                                        ShotActivity::class.java
                                    ).putExtra(
                                        "type",
                                        ShotEnum.EDIT
                                    ).putExtra(
                                        "position",
                                        position
                                    ).putExtra("isUseMode", 2)
                                        .putExtra(
                                            "take_type",true
                                        )
                                )
                            }
                        // The answer list for this index was created in initData, so the adapter
                        // never gets a missing list here.
                        holder.recycler_answer.adapter =
                            AnswerQuickAdapter(DataFactory.shotCutAnswerBitmap[position])
                    }
                }
            }
        findViewById<ViewPager2>(R.id.viewpager2).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Keeps chooseIndex and chooseId in step with the visible page; the id is looked up by
            // the new index, so wrongQuestionArray must have an entry for every page.
            override fun onPageSelected(position: Int) {
                chooseIndex = position
                super.onPageSelected(chooseIndex)
                chooseId = wrongQuestionArray[chooseIndex].id
            }
        })
        // Tab titles come from the stem_num format string filled with the Chinese numeral of pos +
        // 1; page 0 uses numberToChinese(1).
        TabLayoutMediator(findViewById(R.id.tab_layout), findViewById(R.id.viewpager2)) { tab, pos ->
            tab.text = String.format(getString(R.string.stem_num), Util.numberToChinese(pos + 1))
        }.attach()

    }

    /**
     * Null values are dropped; every other posted image goes to upload.
     */
    private val observerBmp = Observer<ObserverBmp> {
        if (it != null) {
            upload(it)
        }
    }

    /**
     * Works only when observerBean is set, cacheName is non-empty and the bitmap is still in the
     * image cache. chooseBtn 0 with ADD uploads a new stem, chooseBtn 0 with EDIT replaces a stem
     * in place, and chooseBtn 1 uploads an answer without checking the model.
     */
    private fun upload(observerBmp: ObserverBmp) {
        if (observerBean != null) {
            if (observerBmp.cacheName.isNotEmpty()) {
                // A cache miss drops the image silently.
                val bmp = ImageUtils.getBitmapByName(observerBmp.cacheName) ?: return
                if (chooseBtn == 0) {
                    if (observerBean!!.model == ObserverModel.ADD) {
                        //上传
                        val dialog = Util.showD(
                            this,
                            R.layout.dialog_scan
                        ) { view1, _ ->
                            view1.findViewById<TextBannerView>(R.id.text_banner).visibility = View.GONE
                            view1.findViewById<TextView>(R.id.un_auto_tips).apply {
                                visibility = View.VISIBLE
                                text =
                                    String.format(getString(R.string.now_load_type), keyString)
                            }
                        }
                        getRemoveShadowBmp(bmp, dialog)
                    } else if (observerBean!!.model == ObserverModel.EDIT) {
                        // An edited image replaces row position_2 of group position_1 in place,
                        // and only the current page is redrawn.
                        val shotCutBitmap = DataFactory.shotCutBitmap
                        val list = shotCutBitmap[observerBean!!.position_1]
                        list[observerBean!!.position_2] = bmp
                        findViewById<ViewPager2>(R.id.viewpager2).adapter?.notifyItemChanged(
                            findViewById<ViewPager2>(
                                R.id.viewpager2
                            ).currentItem
                        )
                        if (observerBmp.cacheName.isNotEmpty()) {
                            val file = Util.saveBitmap2File(
                                bmp, externalCacheDir!!.absolutePath,
                                System.currentTimeMillis().toString()
                            )
                            // Same two-part stem form as in initData.
                            val requestBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                                //添加其它信息
                                .addFormDataPart("type", "stem")
                                .addFormDataPart(
                                    "pict",
                                    file.name,
                                    file.asRequestBody("image/*".toMediaTypeOrNull())
                                )
                            //添加图片信息
                            requestBuilder.addFormDataPart(
                                "black_and_white",
                                file.name + ".jpg",
                                file.asRequestBody("image/*".toMediaTypeOrNull())
                            )
                            // Another add may replace observerBean before the reply comes.
                            val observer = observerBean!!
                            HttpFactory.uploadPict(requestBuilder.build(), {
                                if (it.success!!) {
                                    wrongQuestionArray[observer.position_1].stem_path[observer.position_2] =
                                        it.data.path[0]
                                }
                                file.delete()
                            }, {
                                file.delete()
                            })
                        }
                    }
                } else {
                    //上传
                    var shotCutAnswerBitmap = DataFactory.shotCutAnswerBitmap
                    // Makes sure the target group has an answer list before the upload callback
                    // appends to it.
                    if (shotCutAnswerBitmap[observerBean!!.position_1] == null) {
                        shotCutAnswerBitmap[observerBean!!.position_1] = ArrayList()
                    }
                    val dialog = Util.showD(
                        this,
                        R.layout.dialog_scan
                    ) { view1, _ ->
                        view1.findViewById<TextBannerView>(R.id.text_banner).visibility = View.GONE
                        view1.findViewById<TextView>(R.id.un_auto_tips).apply {
                            visibility = View.VISIBLE
                            text = getString(R.string.loading_ans)

                        }
                    }
                    // The ObserverBmp is passed on, not the bitmap; the answer upload reloads the
                    // bitmap from the cache by name.
                    getRemoveShadowBmpAnswer(observerBmp, dialog)
                }
            }
        }
    }

    /**
     * Uploads a single "pict" part under type "answer". On success it appends the bitmap and the
     * returned path to the page that is current when the reply arrives; the dialog is dismissed
     * and the temp file deleted in every outcome.
     */
    private fun getRemoveShadowBmpAnswer(bmp: ObserverBmp, dialog: Dialog) {
        val file = Util.saveBitmap2File(
            ImageUtils.getBitmapByName(bmp.cacheName),
            this.externalCacheDir!!.absolutePath,
            System.currentTimeMillis().toString()
        )
        var requestBuilder =
            MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("type", "answer")
                .addFormDataPart(
                    "pict",
                    file.name,
                    file.asRequestBody("image/*".toMediaTypeOrNull())
                )
        HttpFactory.uploadPict(requestBuilder.build(), {
            if (it.success!!) {
                ToastUtils.showShort(getString(R.string.add_success))
                // Bitmap and path are appended together so answer_path[i] keeps describing answer
                // bitmap i.
                DataFactory.shotCutAnswerBitmap[findViewById<ViewPager2>(R.id.viewpager2).currentItem]!!.add(
                    ImageUtils.getBitmapByName(bmp.cacheName)!!
                )
                wrongQuestionArray[findViewById<ViewPager2>(R.id.viewpager2).currentItem].answer_path.add(
                    it.data.path[0]
                )
                findViewById<ViewPager2>(R.id.viewpager2).adapter?.notifyItemChanged(
                    findViewById<ViewPager2>(
                        R.id.viewpager2
                    ).currentItem
                )
                file.delete()
                dialog.dismiss()
            } else {
                file.delete()
                dialog.dismiss()
            }
        }, {
            file.delete()
            dialog.dismiss()
        })
    }

    /**
     * Uploads a new stem image with the same two parts as initData. On success it appends the
     * bitmap and the path to the page that is current at reply time and redraws it. In every
     * outcome it deletes the file, dismisses the dialog and clears observerBean, so later posts
     * are ignored until another add or edit tap.
     */
    private fun getRemoveShadowBmp(bmp: Bitmap, dialog: Dialog) {
        val file = Util.saveBitmap2File(
            bmp,
            this.externalCacheDir!!.absolutePath,
            System.currentTimeMillis().toString()
        )

        val requestBuilder =
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", "stem")
                .addFormDataPart(
                    "pict",
                    file.name,
                    file.asRequestBody("image/*".toMediaTypeOrNull())
                )
        //添加图片信息
        requestBuilder.addFormDataPart(
            "black_and_white",
            file.name + ".jpg",
            file.asRequestBody("image/*".toMediaTypeOrNull())
        )
        HttpFactory.uploadPict(requestBuilder.build(), {
            Log.e("uploadPict", it.toString())
            if (it.success!!) {
                ToastUtils.showShort(getString(R.string.add_success))
                // Appending to the shared group list is what makes the new image appear in that
                // page's StemQuickAdapter after the notify.
                DataFactory.shotCutBitmap[findViewById<ViewPager2>(R.id.viewpager2).currentItem]!!.add(
                    bmp
                )
                wrongQuestionArray[findViewById<ViewPager2>(R.id.viewpager2).currentItem].stem_path.add(
                    it.data.path[0]
                )
                findViewById<ViewPager2>(R.id.viewpager2).adapter?.notifyItemChanged(
                    findViewById<ViewPager2>(
                        R.id.viewpager2
                    ).currentItem
                )
                file.delete()
            }else{
                file.delete()
            }
            dialog.dismiss()
            // Clearing the target here stops a repeated post of the same image from being added
            // twice.
            observerBean = null
        }, {
            file.delete()
            dialog.dismiss()
            observerBean = null
        })
    }

    /**
     * Rows are the group's stem bitmaps. Each row offers preview, edit and, except for the first
     * row, delete.
     */
    inner class StemQuickAdapter(list: ArrayList<Bitmap>?) :
        BaseQuickAdapter<Bitmap, BaseViewHolder>(R.layout.item_stem, list) {

        /**
         * Each bind caches the bitmap under a new name: the millisecond clock plus a random number
         * from 0 to 10000 inclusive. That name is what the preview and editor screens receive.
         */
        override fun convert(helper: BaseViewHolder, item: Bitmap) {
            val cacheName: String =
                System.currentTimeMillis().toString() + (0..10000).random(Random.Default)
            //缓存图片
            ImageUtils.addBitmapToCache(
                cacheName, item
            )
            helper.getView<RoundedImageView>(R.id.img_stem).setImageBitmap(item)
                ?: false
            // Row 0 has no delete button, so a group always keeps the image whose path initData
            // uploads into slot 0.
            if (helper.bindingAdapterPosition != 0) {
                try {
                    helper.getView<ImageButton>(R.id.stem_delete).visibility = View.VISIBLE
                    helper.getView<ImageButton>(R.id.stem_delete).clicks()
                        .throttleFirst(350, TimeUnit.MILLISECONDS)
                        .subscribe {
                            StatisticsSdk.clickEvent(
                                "题目编辑-题目序号-删除题目-点击",
                                arrayOf(chooseId, "", "", "")
                            )
                            val tipsDialog = BaseTipBottomSheets.getTipsDialog()
                            tipsDialog.show(
                                getString(R.string.tips_title2),
                                getString(R.string.is_delete_this) + keyString + "？",
                                true,
                                null,
                                null, object : BaseTipBottomSheets.OnDialogButtonClickListener {
                                    override fun onClick() {
                                        try {
                                            StatisticsSdk.clickEvent("删除题目-确认-点击", null)
                                            // Recycles the bitmap, then removes the same index
                                            // from the bitmap list and from stem_path, keeping the
                                            // two aligned.
                                            if (DataFactory.shotCutBitmap[findViewById<ViewPager2>(R.id.viewpager2).currentItem][helper.bindingAdapterPosition] != null) {
                                                //确认回收
                                                DataFactory.shotCutBitmap[findViewById<ViewPager2>(R.id.viewpager2).currentItem][helper.bindingAdapterPosition].recycle()
                                                // 取出bitmap后直接将集合中的这个元素删除
                                                DataFactory.shotCutBitmap[findViewById<ViewPager2>(R.id.viewpager2).currentItem].removeAt(
                                                    helper.bindingAdapterPosition
                                                )
                                                wrongQuestionArray[findViewById<ViewPager2>(R.id.viewpager2).currentItem].stem_path.removeAt(
                                                    helper.bindingAdapterPosition
                                                )
                                                // A full refresh rebinds every row, giving each one
                                                // a new cache name and an updated
                                                // bindingAdapterPosition.
                                                notifyDataSetChanged()
                                                BaseTipBottomSheets.getTipsDialog().dismiss()
                                            }
                                        } catch (e: Exception) {
                                        }
                                    }

                                    override fun onCancel() {
                                        BaseTipBottomSheets.getTipsDialog().dismiss()
                                    }

                                })
                        }

                } catch (e: Exception) {

                }
            }
            helper.getView<View>(R.id.img_stem).clicks()
                .throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
                    PhotoViewActivity.startPhotoViewActivity(this@ShotEditActivity, cacheName)
                }

            // Marks the row for replacement as (current page, this row, EDIT). ImageEditActivity
            // gets the cache name, and its result comes back through observerBmpData to upload's
            // EDIT branch.
            helper.getView<View>(R.id.btn_edit).clicks()
                .throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
                    MobclickAgent.onEvent(Util.getContext(), "1-8-5-2-3-2")
                    chooseBtn = 0
                    observerBean = ObserverBean(
                        findViewById<ViewPager2>(R.id.viewpager2).currentItem,
                        helper.bindingAdapterPosition, ObserverModel.EDIT
                    )
                    startActivity(
                        Intent(
                            this@ShotEditActivity,
                            ImageEditActivity::class.java
                        ).putExtra(
                            "cacheName",
                            cacheName
                        )
                    )
                }
        }

    }

    /**
     * Rows are one group's answer bitmaps. Unlike stem rows, every answer row, the first one
     * included, shows a delete button.
     */
    inner class AnswerQuickAdapter(list: ArrayList<Bitmap>?) :
        BaseQuickAdapter<Bitmap, BaseViewHolder>(R.layout.item_answer, list) {

        override fun convert(helper: BaseViewHolder, item: Bitmap) {
            val cacheName: String =
                System.currentTimeMillis().toString() + (0..10000).random(Random.Default)
            //缓存图片
            ImageUtils.addBitmapToCache(
                cacheName, item
            )
            helper.getView<RoundedImageView>(R.id.img_answer).setImageBitmap(item)
                ?: false

            helper.getView<View>(R.id.img_answer).clicks()
                .throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
                    PhotoViewActivity.startPhotoViewActivity(this@ShotEditActivity, cacheName)
                }
            // Unlike the stem rows, the delete button is shown on every row, so a group can lose
            // all of its answers.
            helper.getView<ImageButton>(R.id.ans_delete).apply {
                visibility = View.VISIBLE
            }
            helper.getView<View>(R.id.ans_delete).clicks()
                .throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
                    StatisticsSdk.clickEvent(
                        "题目编辑-题目序号-删除答案-点击",
                        arrayOf(chooseId, "", "", "")
                    )
                    val tipsDialog = BaseTipBottomSheets.getTipsDialog()
                    tipsDialog.show(
                        getString(R.string.tips_title2),
                        getString(R.string.is_delete_ans),
                        true,
                        null,
                        null, object : BaseTipBottomSheets.OnDialogButtonClickListener {
                            override fun onClick() {
                                try {
                                    StatisticsSdk.clickEvent("删除答案-确认-点击", null)
                                    // Removes the same index from the answer bitmaps and from
                                    // answer_path, so the two lists keep matching.
                                    if (DataFactory.shotCutAnswerBitmap[findViewById<ViewPager2>(R.id.viewpager2).currentItem]!![helper.bindingAdapterPosition] != null) {
                                        //确认回收
                                        DataFactory.shotCutAnswerBitmap[findViewById<ViewPager2>(R.id.viewpager2).currentItem]!![helper.bindingAdapterPosition].recycle()
                                        // 取出bitmap后直接将集合中的这个元素删除
                                        DataFactory.shotCutAnswerBitmap[findViewById<ViewPager2>(R.id.viewpager2).currentItem]!!.removeAt(
                                            helper.bindingAdapterPosition
                                        )
                                        wrongQuestionArray[findViewById<ViewPager2>(R.id.viewpager2).currentItem].answer_path.removeAt(
                                            helper.bindingAdapterPosition
                                        )
                                        notifyDataSetChanged()
                                        BaseTipBottomSheets.getTipsDialog().dismiss()
                                    }
                                } catch (e: Exception) {

                                }

                            }

                            override fun onCancel() {
                                BaseTipBottomSheets.getTipsDialog().dismiss()
                            }

                        })

                }
        }
    }

    /**
     * Answer bitmaps are recycled, while the stem lists are only cleared. The posted value is
     * reset to an ObserverBmp with an empty cacheName, which upload ignores if a later instance
     * receives it.
     */
    override fun onDestroy() {
        super.onDestroy()
        DataFactory.shotCutAnswerBitmap.forEach { (_, list) ->
            list.forEach {
                if (!it.isRecycled) {
                    it.recycle()
                }
            }
        }
        DataFactory.shotCutBitmap.clear()
        DataFactory.shotCutAnswerBitmap.clear()
        DataFactory.observerBmpData.value = ObserverBmp(-1, "", null)
        wrongQuestionArray.clear()
        // These are static, so they must be reset by hand.
        subjectChoose=-1
        isTestPager = 0
    }

    /**
     * Looks up the item_edit views once per holder so binds don't search the layout again.
     */
    inner class ShotCutEditViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var img_stem: ImageView = itemView.findViewById(R.id.img_stem)
        var img_answer: ImageView = itemView.findViewById(R.id.img_answer)
        var btn_answer_add: LinearLayout = itemView.findViewById(R.id.btn_answer_add)
        var ed_text: EditText = itemView.findViewById(R.id.ed_text)
        var radio_group_degree: RadioGroup = itemView.findViewById(R.id.radio_group_degree)
        var radio1: RadioButton = itemView.findViewById(R.id.radio1)
        var radio2: RadioButton = itemView.findViewById(R.id.radio2)
        var radio3: RadioButton = itemView.findViewById(R.id.radio3)
        var delete: ImageButton = itemView.findViewById(R.id.ans_delete)
        var btn_rotate: Button = itemView.findViewById(R.id.btn_rotate)
        var btn_crop: Button = itemView.findViewById(R.id.btn_crop)
        var btn_rubber: Button = itemView.findViewById(R.id.btn_rubber)
        var recycler_stem: RecyclerView = itemView.findViewById(R.id.recycler_stem)
        var recycler_answer: RecyclerView = itemView.findViewById(R.id.recycler_answer)
        var btn_stem_add: LinearLayout = itemView.findViewById(R.id.btn_stem_add)
        var top_title_btn: TextView = itemView.findViewById(R.id.top_title_btn)
        var top_title: TextView = itemView.findViewById(R.id.top_title)
    }

    /**
     * Holds the tab_text view of a tab item layout.
     */
    inner class ShotCutTopViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.tab_text)
    }

    /**
     * Layout inflated for this screen.
     */
    override fun initVariableId(): Int = R.layout.activity_select_edit
}

/*
 * Edits one cached wrong question, taken from DataFactory.inMemoryCache at the index in the
 * "position" extra, by copying it into the WrongQuestion `bean`. Every control on the screen
 * writes into `bean`, and the next button sends it as JSON through
 * HttpFactory.modifyWrongQuestion. initView loads the entity and builds `bean`; initData fills the
 * image lists, degree radios and note text, and wires LiveData observers for subjects, tags and
 * returned pictures. Before ShotActivity or ImageEditActivity is launched, `checkType` and
 * `observerBean` are set, and they decide whether a picture arriving on
 * DataFactory.observerBmpData adds a stem, replaces a stem or adds an answer. The stem and answer
 * image lists are kept index-aligned with bean.stem_path and bean.answer_path, so every add,
 * replace, rotate and delete changes both lists of a pair.
 */
package com.cymezo.ciweicuoti.ui.print

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataBaseBean
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.ObserverBean
import com.cymezo.ciweicuoti.entity.ObserverBmp
import com.cymezo.ciweicuoti.entity.ObserverModel
import com.cymezo.ciweicuoti.entity.SubjectEntity
import com.cymezo.ciweicuoti.entity.WrongQuestion
import com.cymezo.ciweicuoti.entity.WrongQuestionEntity
import com.cymezo.ciweicuoti.entity.WrongSourceEntity
import com.cymezo.ciweicuoti.enum_.ShotEnum
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.crop.ImageEditActivity
import com.cymezo.ciweicuoti.ui.crop.PhotoViewActivity
import com.cymezo.ciweicuoti.ui.dropdownmenu.DeviceUtils
import com.cymezo.ciweicuoti.ui.shot.ShotActivity
import com.cymezo.ciweicuoti.utils.SpacesRightItemDecoration
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.ioThread
import com.cymezo.ciweicuoti.utils.mainThread
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.FromSetBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.SubJectSetBottomSheets
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.superluo.textbannerlibrary.TextBannerView
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_edit_info.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * initData reads `entity`, which initView sets, so initView has to run before initData.
 */
class PrintEditInfoActivity : NoModeBeseActivity() {


    /**
     * Holds the selected subjects from DataFactory.subjectInfo, followed by an "add" entry with id
     * -1 when unselected subjects remain. ShutManageQuickAdapter holds this same list, so it is
     * refilled in place and never reassigned.
     */
    private val subjectList = arrayListOf<SubjectEntity>()

    private val wsList = arrayListOf<WrongSourceEntity>()

    /**
     * Holds a String URL for each image already on the server and a Bitmap for each image added,
     * replaced or rotated here. Deletion and rotation rely on slot i matching bean.stem_path[i].
     */
    val stemImgList = arrayListOf<Any>()
    /**
     * Built the same way as stemImgList, but for answer images. Slot i is removed together with
     * bean.answer_path[i].
     */
    val answerImgList = arrayListOf<Any>()
    /**
     * Holds the tag choices from DataFactory.tagList plus a trailing "add" entry with id -1. The
     * selected ids live in bean.tags, not here.
     */
    private var tags = arrayListOf<DataBaseBean>()

    /**
     * Stays null when the cache index is out of range, and initData then closes the screen.
     */
    private var entity: WrongQuestionEntity? = null

    /**
     * 0 题目 1 答案
     */
    private var checkType = 0

    override fun initVariableId() = R.layout.activity_edit_info

    /**
     * Width in pixels of each subject or tag chip: the screen width minus 118 dp, split over the 4
     * grid columns. For a 1080 px screen where Util.dp2Px(118) returns 354, each chip is (1080 -
     * 354) / 4 = 181 px.
     */
    private var width: Int = 0

    override fun initView() {
        width = (DeviceUtils.getScreenWidth(this@PrintEditInfoActivity) - Util.dp2Px(118)) / 4
        position = intent.getIntExtra("position", 0)
        // `position` is a non-null Int, so this block always runs.
        position?.let {

            // finish() does not end this method, so the range check below still guards the lookup.
            if (DataFactory.inMemoryCache.isNullOrEmpty()) {
                ToastUtils.showLong(getString(R.string.some_error))
                finish()
            }

            // Takes the entity only when the index lies inside the cache. With 3 cached items and
            // position 3, `entity` stays null.
            if (DataFactory.inMemoryCache != null && !DataFactory.inMemoryCache.isNullOrEmpty() && DataFactory.inMemoryCache.size > it) {
                entity = DataFactory.inMemoryCache[it]
            }
            if (entity != null) {
                // The entity holds its subject as a name while `bean` holds an id, so bean.subject
                // is resolved later by name in the subject observer.
                bean = WrongQuestion(
                    entity!!.id, "", "", entity!!.note_content,
                    entity!!.stem_path,
                    entity!!.answer_path,
                    entity!!.note_path,
                    entity!!.degree,
                    0,
                    entity!!.tags,
                    entity!!.types
                )
            } else {
                // Without an entity `bean` is never assigned, and initData also checks `entity`
                // and returns early.
                finish()
            }
        }

        lin_subject.visibility = View.VISIBLE

        btn_in_next.visibility = View.VISIBLE
        recycler_subject.layoutManager = GridLayoutManager(this@PrintEditInfoActivity, 4)
        recycler_subject.addItemDecoration(SpacesRightItemDecoration(4, 10))

        recycler_tags.layoutManager = GridLayoutManager(this@PrintEditInfoActivity, 4)
        recycler_tags.addItemDecoration(SpacesRightItemDecoration(4, 10))

        // Maps radio1 to radio3 onto degree 1 to 3, and any other id leaves the degree as it is.
        // The check() calls in initData also fire this listener, which writes back the same
        // degree.
        radio_group_degree.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radio1 -> {
                    bean.degree = 1

                }
                R.id.radio2 -> {
                    bean.degree = 2

                }
                R.id.radio3 -> {
                    bean.degree = 3
                }
                else -> {

                }
            }
        }

        // throttleFirst passes the first tap and drops any further taps within 350 ms. A stem can
        // be added only while fewer than 3 images are shown.
        btn_stem_add.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            StatisticsSdk.clickEvent("题目详情-补充题目-点击", null)
            if (stemImgList.size >= 3) {
                ToastUtils.showShort(getString(R.string.max_3))
                return@subscribe
            }
            // checkType 0 with an ADD model makes the observerBmpData observer append the returned
            // picture as a new stem.
            checkType = 0
            observerBean = ObserverBean(
                position,
                -1,
                ObserverModel.ADD
            )

            // The captured picture is handled by the observerBmpData observer in initData, not
            // through an activity result.
            startActivity(
                Intent(
                    this@PrintEditInfoActivity,
                    ShotActivity::class.java
                ).putExtra("type", ShotEnum.EDIT).putExtra(
                    "position",
                    position
                ).putExtra("isUseMode", 2).putExtra(
                    "take_type",
                    true
                )
            )
        }
        // Picking subject `id` sends the currently selected ids as "original" and the same ids
        // plus `id` as "new". With [1, 2] selected, picking 5 sends original [1, 2] and new [1, 2,
        // 5]. On success the pick becomes this question's subject, and DataFactory.getSubject()
        // refetches the list, which the subjectInfo observer redraws.
        SubJectSetBottomSheets.getSubjectDialog().setOnDialogButtonClickListener(object :
            SubJectSetBottomSheets.OnDialogButtonClickListener {
            override fun onClick(id: Int) {
                val originalEntity = java.util.ArrayList<Int>()
                val newEntity = java.util.ArrayList<Int>()
                DataFactory.subjectInfo.value?.let {
                    it.selected?.forEach {
                        originalEntity.add(it.id)
                    }
                }
                newEntity.addAll(originalEntity)
                newEntity.add(id)

                val map = HashMap<String, Any>()
                map["original"] = originalEntity
                map["new"] = newEntity
                val json = Gson().toJson(map)
                val body = json.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())

                HttpFactory.subjectSetting(body, {

                    bean.subject = id
                    DataFactory.getSubject()
                }, {
                    ToastUtils.showShort(getString(R.string.some_error))
                })
                // Dismissed at once, before the request returns.
                SubJectSetBottomSheets.getSubjectDialog().dismiss()

            }
        })
    }

    override fun initData() {
        if (entity == null) {
            finish()
            return
        }

        // The answer images come from answer_pict, while the stem images come from
        // black_and_white. `bean` took its paths from answer_path and stem_path, which the
        // slot-by-slot removals assume line up with these lists.
        if (entity!!.answer_pict.isNotEmpty()) answerImgList.addAll(entity!!.answer_pict)
        recycler_answer.adapter = AnswerQuickAdapter(answerImgList)

        if (entity!!.black_and_white.isNotEmpty()) stemImgList.addAll(entity!!.black_and_white)
        recycler_stem.adapter = StemQuickAdapter(stemImgList)

        // A degree outside 1 to 3 leaves every radio unchecked.
        val degree = entity!!.degree
        when (degree) {
            1 -> {
                radio_group_degree.check(R.id.radio1)

            }
            2 -> {
                radio_group_degree.check(R.id.radio2)

            }
            3 -> {
                radio_group_degree.check(R.id.radio3)

            }
        }
        // The text is set before the watcher is attached, so loading it does not write back into
        // `bean`, which already holds the same note.
        ed_text.setText(entity!!.note_content)
        ed_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Copies the whole text into bean.note_content on every change.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    bean.note_content = it.toString()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Hides the grid when no subject is selected. Otherwise it rebuilds subjectList and
        // appends the add entry only if unselected subjects remain.
        DataFactory.subjectInfo.observe(this, Observer { r ->
            r ?: return@Observer // null after a logout
            if (r.selected.isEmpty()) {
                recycler_subject.visibility = View.GONE
            } else {
                subjectList.clear()
                subjectList.addAll(r.selected)
                if (r.unselected.isNotEmpty()) subjectList.add(
                    SubjectEntity(
                        -1,
                        getString(R.string.add),
                        "",
                        0
                    )
                )
                // Only the first emission creates the adapter and maps the entity's subject name
                // to an id. If "Math" matches a selected subject with id 7, bean.subject becomes
                // 7, and the first match wins. Later emissions only redraw.
                if (recycler_subject.adapter == null) {

                    val list = subjectList.filter {
                        it.name == entity!!.subject
                    }
                    if (list.isNotEmpty()) {
                        bean.subject = list[0].id
                    }
                    recycler_subject.visibility = View.VISIBLE
                    recycler_subject.adapter = ShutManageQuickAdapter(subjectList).apply {
                        // Tapping a real subject stores its id and redraws the whole grid so the
                        // highlight moves. Tapping the -1 entry opens the shared subject dialog.
                        this.setOnItemClickListener { adapter, view, position ->
                            if (subjectList[position].id != -1) {
                                bean.subject = subjectList[position].id
                                adapter.notifyDataSetChanged()
                            } else {
                                StatisticsSdk.clickEvent("题目详情-添加科目-点击", null)
                                SubJectSetBottomSheets.getSubjectDialog()
                                    .show(this@PrintEditInfoActivity)
                            }
                        }
                    }
                } else {
                    recycler_subject.adapter!!.notifyDataSetChanged()
                }

            }
        })

        lin_tags.visibility = View.VISIBLE
        // On each emission the tags are refilled in place and the -1 add entry goes last.
        DataFactory.tagList.observe(this, Observer {

            tags.clear()
            tags.addAll(it.data)
            tags.add(DataBaseBean(-1, getString(R.string.add)))


            if (recycler_tags.adapter == null) {
                recycler_tags.adapter = FromManageQuickAdapter(tags).apply {
                    this.setOnItemClickListener { adapter, view, position ->
                        if (tags[position].id == -1) {
                            // The add entry opens the tag input sheet and passes this adapter to
                            // InitDataTagListener.
                            FromSetBottomSheets.getFromSetDialog()
                                .show(
                                    this@PrintEditInfoActivity,
                                    getString(R.string.input_tips),
                                    5, InitDataTagListener(adapter, this@PrintEditInfoActivity)
                                )
                            return@setOnItemClickListener
                        }
                        // Toggles the tag's id in bean.tags, allowing at most 4. With 4 selected,
                        // tapping a fifth shows the max_4 toast, while deselecting still works.
                        if (bean.tags.contains(tags[position].id)) {
                            bean.tags.remove(tags[position].id)
                        } else {
                            if (bean.tags.size < 4) {
                                bean.tags.add(tags[position].id)
                            } else {
                                ToastUtils.showShort(getString(R.string.max_4))
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            } else {
                recycler_tags.adapter?.notifyDataSetChanged()
            }

        })
        // Ignores an emission that is null, whose cached bitmap cannot be found, or that arrives
        // when no target has been set through observerBean.
        DataFactory.observerBmpData.observe(this@PrintEditInfoActivity, Observer {
            it ?: return@Observer
            val bitmap = ImageUtils.getBitmapByName(it.cacheName) ?: return@Observer
            val observer = observerBean ?: return@Observer
            // checkType 0 with ADD uploads and then appends a stem. checkType 0 with any other
            // model replaces slot position_1 at once and uploads in the background. Any other
            // checkType uploads and appends an answer.
            if (checkType == 0) {
                if (observer.model == ObserverModel.ADD) {

                    // Util.showD inflates dialog_scan, hides the banner and shows a loading text.
                    // The upload callbacks in getRemoveShadowBmp dismiss the returned dialog.
                    val dialog = Util.showD(this@PrintEditInfoActivity, R.layout.dialog_scan) { view, _ ->
                        val gif = view.findViewById<TextBannerView>(R.id.gif)
                        gif.visibility = View.GONE
                        val txt = view.findViewById<TextView>(R.id.tips)
                        txt.visibility = View.VISIBLE
                        txt.text = txt.context.getString(R.string.loading_wq)
                    }
                    getRemoveShadowBmp(it, dialog)
                } else {
                    // The new bitmap appears before the upload finishes. bean.stem_path keeps the
                    // old path for this slot until the success callback replaces it.
                    stemImgList[observerBean!!.position_1] = bitmap
                    recycler_stem.adapter?.notifyDataSetChanged()
                    val file = Util.saveBitmap2File(
                        bitmap,
                        this@PrintEditInfoActivity.externalCacheDir!!.absolutePath,
                        System.currentTimeMillis().toString()
                    )
                    // The same file goes up twice, as "pict" and as "black_and_white", and the
                    // second copy's name gets ".jpg" appended.
                    val multipartBody =
                        MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("type", "stem")
                            .addFormDataPart(
                                "pict",
                                file.name,
                                file.asRequestBody("image/*".toMediaTypeOrNull())
                            )
                            .addFormDataPart(
                                "black_and_white",
                                file.name + ".jpg",
                                file.asRequestBody("image/*".toMediaTypeOrNull())
                            )
                            .build()
                    HttpFactory.uploadPict(multipartBody, {
                        bean.stem_path[observer.position_1] = it.data.path[0]
                        file.delete()
                    }, {
                        file.delete()
                        ToastUtils.showShort(getString(R.string.img_upload_error))
                    })
                }
            } else {
                val dialog =
                    Util.showD(this@PrintEditInfoActivity, R.layout.dialog_scan) { view, _ ->
                        val gif = view.findViewById<TextBannerView>(R.id.gif)
                        gif.visibility = View.GONE
                        val txt = view.findViewById<TextView>(R.id.tips)
                        txt.visibility = View.VISIBLE
                        txt.text = txt.context.getString(R.string.loading_ans)
                    }
                getRemoveShadowBmpAnswer(it, dialog)
            }
        })
        // Answers are capped at 3 as well. checkType 1 sends the returned picture down the answer
        // branch, whatever the ObserverBean holds.
        btn_answer_add.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            StatisticsSdk.clickEvent("题目详情-添加图片-点击", null)
            if (answerImgList.size >= 3) {
                ToastUtils.showShort(getString(R.string.max_3))
                return@subscribe
            }
            checkType = 1
            observerBean = ObserverBean(
                -1,
                -1,
                ObserverModel.ADD
            )
            startActivity(
                Intent(
                    this@PrintEditInfoActivity,
                    ShotActivity::class.java
                ).putExtra("type", ShotEnum.EDIT).putExtra(
                    "position",
                    position
                ).putExtra("isUseMode", 2).putExtra(
                    "take_type",
                    true
                )
            )
        }


        // Sends `bean` whole. Only a true success refetches the wrong questions (with -1) and the
        // subjects, then shows a toast and closes the screen. A false success leaves the screen
        // open with no message.
        btn_in_next.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            val json = Gson().toJson(bean)
            StatisticsSdk.submitButtonEvent("question", "modify")
            val body = json.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
            HttpFactory.modifyWrongQuestion(body, {
                if (it.success!!) {
                    DataFactory.getWrongQuestion(-1)
                    DataFactory.getSubject()
                    ToastUtils.showShort(getString(R.string.wq_save_success))
                    finish()
                }
            }, {
                ToastUtils.showShort(getString(R.string.wq_save_error))
            })
        }
    }


    /**
     * Writes the cached bitmap to a timestamp-named file in the external cache dir and uploads it
     * as a stem. On success it appends the server path to bean.stem_path and the bitmap to
     * stemImgList together, which keeps the two aligned. Both callbacks delete the file and close
     * the dialog, and this variant does not read the success flag.
     */
    private fun getRemoveShadowBmp(obs: ObserverBmp, dialog: Dialog) {
        val bitmap = ImageUtils.getBitmapByName(obs.cacheName)
        val file = Util.saveBitmap2File(
            bitmap,
            this@PrintEditInfoActivity.externalCacheDir!!.absolutePath,
            System.currentTimeMillis().toString()
        )
        val multipartBody =
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", "stem")
                .addFormDataPart(
                    "pict",
                    file.name,
                    file.asRequestBody("image/*".toMediaTypeOrNull())
                )
                .addFormDataPart(
                    "black_and_white",
                    file.name + ".jpg",
                    file.asRequestBody("image/*".toMediaTypeOrNull())
                )
                .build()
        HttpFactory.uploadPict(multipartBody, {
            file.delete()
            dialog.dismiss()
            bean.stem_path.add(it.data.path[0])
            stemImgList.add(ImageUtils.getBitmapByName(obs.cacheName)!!)
            recycler_stem.adapter?.notifyDataSetChanged()
            ToastUtils.showShort(getString(R.string.add_success))
        }, {
            file.delete()
            dialog.dismiss()
            ToastUtils.showShort(getString(R.string.img_upload_error))
        })
    }

    /**
     * Uploads with type "answer" and a single "pict" part. Only a true success appends to
     * answer_path and answerImgList, while a false one just cleans up, with no toast.
     */
    private fun getRemoveShadowBmpAnswer(obs: ObserverBmp, dialog: Dialog) {
        val bitmap = ImageUtils.getBitmapByName(obs.cacheName)
        val file = Util.saveBitmap2File(
            bitmap,
            this@PrintEditInfoActivity.externalCacheDir!!.absolutePath,
            System.currentTimeMillis().toString()
        )
        val multipartBody =
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", "answer")
                .addFormDataPart(
                    "pict",
                    file.name,
                    file.asRequestBody("image/*".toMediaTypeOrNull())
                )
                .build()
        HttpFactory.uploadPict(multipartBody, {
            if (it.success!!) {
                file.delete()
                dialog.dismiss()
                bean.answer_path.add(it.data.path[0])
                answerImgList.add(ImageUtils.getBitmapByName(obs.cacheName)!!)
                recycler_answer.adapter?.notifyDataSetChanged()
                ToastUtils.showShort(getString(R.string.add_success))
            } else {
                file.delete()
                dialog.dismiss()
            }
        }, {
            file.delete()
            dialog.dismiss()
            ToastUtils.showShort(getString(R.string.img_upload_error))
        })
    }

    /**
     * Resetting observerBmpData replaces this screen's last picture in the shared LiveData, which
     * would otherwise go to the next observer that subscribes. The dialog listener is cleared
     * because it captures this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        subjectList.clear()
        wsList.clear()
        entity = null
        DataFactory.observerBmpData.value = ObserverBmp(-1, "", null)
        SubJectSetBottomSheets.getSubjectDialog().setOnDialogButtonClickListener(null)
    }

    private var rotate = 0

    /**
     * The pending target for the next returned picture, kept after it is handled. For EDIT,
     * position_1 is the slot in stemImgList to replace.
     */
    private var observerBean: ObserverBean? = null

    /**
     * Assigned in initView once an entity is found, and read by every listener and adapter.
     */
    lateinit var bean: WrongQuestion

    private var position = 0

    /**
     * Tag chips, each set to the computed column width when its holder is created.
     */
    inner class FromManageQuickAdapter(list: ArrayList<DataBaseBean>) :
        BaseQuickAdapter<DataBaseBean, BaseViewHolder>(R.layout.item_subject_v2, list) {

        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            super.onItemViewHolderCreated(viewHolder, viewType)
            val root = viewHolder.getView<TextView>(R.id.name)
            root.layoutParams.width = width

        }

        /**
         * The -1 entry gets the add background and the accent text color. A tag whose id is in
         * bean.tags gets the selected background and dark text, and any other tag gets the
         * unselected style.
         */
        override fun convert(helper: BaseViewHolder, item: DataBaseBean) {
            helper.getView<TextView>(R.id.name).apply {
                text = item.name
                background =
                    if (item.id != -1) if (bean.tags.contains(item.id)) getDrawable(
                        R.drawable.shape_sm_item_bg_select
                    ) else getDrawable(R.drawable.shape_sm_item_bg_select_none) else getDrawable(
                        R.drawable.shape_sm_item_bg_select_add
                    )
                setTextColor(
                    if (item.id != -1) if (bean.tags.contains(item.id)) Color.parseColor(
                        "#333333"
                    ) else Color.parseColor("#8F8F91") else Color.parseColor(
                        "#FF9E6F"
                    )
                )
            }
        }
    }


    /**
     * Subject chips, styled like the tag chips. A chip is selected when its id equals
     * bean.subject, so only one subject shows as selected.
     */
    inner class ShutManageQuickAdapter(list: ArrayList<SubjectEntity>) :
        BaseQuickAdapter<SubjectEntity, BaseViewHolder>(
            R.layout.item_subject, list
        ) {
        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            super.onItemViewHolderCreated(viewHolder, viewType)
            val root = viewHolder.getView<TextView>(R.id.name)
            root.layoutParams.width = width
        }

        override fun convert(helper: BaseViewHolder, item: SubjectEntity) {
            helper.getView<TextView>(R.id.name).apply {
                text = item.name
                background =
                    if (item.id != -1) if (bean.subject == item.id) getDrawable(
                        R.drawable.shape_sm_item_bg_select
                    ) else getDrawable(R.drawable.shape_sm_item_bg_select_none) else getDrawable(
                        R.drawable.shape_sm_item_bg_select_add
                    )
                setTextColor(
                    if (item.id != -1) if (bean.subject == item.id) Color.parseColor(
                        "#333333"
                    ) else Color.parseColor("#8F8F91") else Color.parseColor(
                        "#FF9E6F"
                    )
                )
            }
        }
    }

    /**
     * Stem image cells. A String item is a server URL and is loaded in the background, while a
     * Bitmap item is shown at once.
     */
    inner class StemQuickAdapter(list: ArrayList<Any>) :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_stem, list) {
        override fun convert(helper: BaseViewHolder, item: Any) {
            // Tags the view with the item it is bound to, so a background load that finishes after
            // the view is rebound can see that and skip its update.
            helper.getView<RoundedImageView>(R.id.img_stem).setTag(R.id.img_stem, item)
            when (item) {
                is String -> {
                    ioThread {
                        // Picasso's blocking get() is called on the io thread, and the result
                        // passes through ImageUtils.ImageEnhance before it is cached.
                        val bitmap = ImageUtils.ImageEnhance(
                            Picasso.get().load(item).get()!!
                        )

                        // Cached under the URL itself, where rotate and edit look it up.
                        val cn = item
                        ImageUtils.addBitmapToCache(cn, bitmap)
                        mainThread {
                            if (helper.getView<RoundedImageView>(R.id.img_stem).getTag(R.id.img_stem) != item) return@mainThread
                            helper.getView<RoundedImageView>(R.id.img_stem)
                                .setOnClickListener {
                                    PhotoViewActivity.startPhotoViewActivity(this@PrintEditInfoActivity, cn)
                                }
                            helper.getView<RoundedImageView>(R.id.img_stem)
                                .setImageBitmap(
                                    ImageUtils.getBitmapByName(cn)
                                )
                        }
                    }
                    // The rotate handler is bound only for URL items.
                    helper.getView<ImageButton>(R.id.btn_rotate).clicks()
                        .throttleFirst(350, TimeUnit.MILLISECONDS)
                        .subscribe {
                            StatisticsSdk.clickEvent("题目详情-旋转-点击", null)
                            // The slot is read at tap time, and the io work and the upload
                            // callbacks all use that same index.
                            val pos = helper.adapterPosition
                            // After a turn the slot holds the turned Bitmap, whose bind sets no
                            // rotate handler, so this one turns the slot's current picture.
                            var bmp: Bitmap? = stemImgList[pos] as? Bitmap ?: ImageUtils.getBitmapByName(item) ?: return@subscribe
                            val oldItem = stemImgList[pos]
                            val oldPath = bean.stem_path[pos]
                            // Rotation is 90 degrees at a time. The list slot is swapped for the
                            // rotated bitmap, and the server path is set to "non" until the upload
                            // returns the new path.
                            ioThread {
                                bmp =
                                    ImageUtils.rotateBitmapByDegree(
                                        bmp!!,
                                        90
                                    )
                                // Timestamp plus a random number from 0 to 10000 gives each
                                // rotated bitmap its own cache key.
                                val cn =
                                    "${System.currentTimeMillis()}${(0..10000).random()}"
                                ImageUtils.addBitmapToCache(cn, bmp!!)
                                val rotated = bmp!!
                                mainThread {
                                    stemImgList[pos] = rotated
                                    bean.stem_path[pos] = "non"
                                }
                                // The file is written on the io thread, after the slot swap was
                                // posted to the main thread.
                                val photoFile = Util.saveBitmap2File(
                                    bmp, externalCacheDir!!.absolutePath,
                                    System.currentTimeMillis().toString()
                                )

                                val requestBody: RequestBody =
                                    photoFile.asRequestBody(("multipart/form-data").toMediaTypeOrNull())

                                val pict =
                                    MultipartBody.Part.createFormData(
                                        "pict",
                                        photoFile.name,
                                        requestBody
                                    )
                                // A refused or failed upload puts the picture and path back.
                                val restore = {
                                    photoFile.delete()
                                    mainThread {
                                        stemImgList[pos] = oldItem
                                        bean.stem_path[pos] = oldPath
                                        recycler_stem.adapter?.notifyDataSetChanged()
                                        ToastUtils.showShort(getString(R.string.img_upload_error))
                                    }
                                }
                                HttpFactory.uploadPict(MultipartBody.Builder().setType(MultipartBody.FORM)
                                    .addFormDataPart("type", "stem")
                                    .addPart(pict).build(), {
                                    // Only a true success stores the new path, and a false flag or
                                    // a failed request both run `restore`.
                                    if (it.success!!) {
                                        photoFile.delete()
                                        bean.stem_path[pos] = it.data.path[0]
                                        mainThread {
                                            recycler_stem.adapter?.notifyDataSetChanged()
                                        }
                                    } else restore()
                                }, { restore() })

                            }
                        }

                    // Edits a URL item under its cache key, which is the URL itself. The edited
                    // picture returns through observerBmpData and replaces this slot in the EDIT
                    // branch.
                    helper.getView<ImageButton>(R.id.btn_edit).clicks().throttleFirst(350, TimeUnit.MILLISECONDS)
                        .subscribe {
                            checkType = 0
                            observerBean = ObserverBean(
                                helper.bindingAdapterPosition, -1, ObserverModel.EDIT
                            )
                            startActivity(
                                Intent(
                                    this@PrintEditInfoActivity,
                                    ImageEditActivity::class.java
                                ).putExtra("cacheName", item)
                            )
                        }
                }
                is Bitmap -> {
                    // Each bind caches the bitmap under a new random key, and the viewer and
                    // editor receive that key.
                    val cn =
                        "${System.currentTimeMillis()}${(0..10000).random()}"
                    ImageUtils.addBitmapToCache(cn, item)
                    helper.getView<RoundedImageView>(R.id.img_stem).clicks()
                        .throttleFirst(350, TimeUnit.MILLISECONDS)
                        .subscribe {
                            PhotoViewActivity.startPhotoViewActivity(this@PrintEditInfoActivity, cn)
                        }
                    helper.getView<RoundedImageView>(R.id.img_stem)
                        .setImageBitmap(
                            ImageUtils.getBitmapByName(cn)
                        )
                    helper.getView<ImageButton>(R.id.btn_edit).clicks().throttleFirst(350, TimeUnit.MILLISECONDS)
                        .subscribe {
                            checkType = 0
                            observerBean = ObserverBean(
                                helper.bindingAdapterPosition, -1, ObserverModel.EDIT
                            )

                            startActivity(
                                Intent(
                                    this@PrintEditInfoActivity,
                                    ImageEditActivity::class.java
                                ).putExtra("cacheName", cn)
                            )
                        }
                }
            }
            // Every slot but the first gets a delete button, so the first stem image cannot be
            // removed here. The apply on the Observable only sets the button's visibility before
            // subscribing.
            if (helper.bindingAdapterPosition != 0) {
                helper.getView<ImageButton>(R.id.stem_delete).clicks()
                    .throttleFirst(350, TimeUnit.MILLISECONDS).apply {
                        helper.getView<ImageButton>(R.id.stem_delete).visibility =
                            View.VISIBLE
                    }.subscribe {
                        StatisticsSdk.clickEvent("题目详情-删除题目-点击", null)
                        BaseTipBottomSheets.getTipsDialog()
                            .show(
                                getString(R.string.tips_title2),
                                helper.getView<ImageButton>(R.id.stem_delete).context.getString(
                                    R.string.is_delete_wq
                                ),
                                true,
                                null,
                                null
                            ) {
                                // For a server image, the path at this position moves into
                                // stem_deleted. filterIndexed(...)[0] is simply the element at
                                // adapterPosition. The path leaves stem_path at the image's index,
                                // so both lists stay aligned.
                                if (item is String) {
                                    bean.stem_deleted.add(bean.stem_path.filterIndexed { index, _ ->
                                        index == helper.adapterPosition
                                    }[0])
                                }
                                // A Bitmap slot only drops its path. Only URL items are recorded
                                // in stem_deleted. The position is read when the deletion is
                                // confirmed.
                                bean.stem_path.removeAt(helper.adapterPosition)
                                stemImgList.removeAt(helper.adapterPosition)
                                recycler_stem.adapter?.notifyDataSetChanged()
                            }
                    }
            } else {
                helper.getView<ImageButton>(R.id.stem_delete).visibility = View.GONE
            }
        }
    }

    /**
     * Answer image cells. Unlike stem cells, every answer has a delete button, the first one
     * included.
     */
    inner class AnswerQuickAdapter(list: ArrayList<Any>) :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_answer, list) {
        override fun convert(helper: BaseViewHolder, item: Any) {
            helper.getView<RoundedImageView>(R.id.img_answer).setTag(R.id.img_answer, item)
            when (item) {
                is String -> {
                    // The background fetch only builds a cache key for the full-screen viewer. The
                    // thumbnail is loaded separately just below.
                    ioThread {
                        val bitmap = ImageUtils.ImageEnhance(
                            Picasso.get().load(item).get()!!
                        )
                        val cn =
                            "${System.currentTimeMillis()}${(0..10000).random()}"
                        ImageUtils.addBitmapToCache(cn, bitmap)
                        mainThread {
                            if (helper.getView<RoundedImageView>(R.id.img_answer).getTag(R.id.img_answer) != item) return@mainThread
                            helper.getView<RoundedImageView>(R.id.img_answer)
                                .setOnClickListener {
                                    PhotoViewActivity.startPhotoViewActivity(this@PrintEditInfoActivity, cn)
                                }
                        }

                    }
                    // Picasso loads the URL straight into the view, so the thumbnail skips the
                    // ImageEnhance step.
                    Picasso.get().load(item).into(
                        helper.getView<ImageView>(
                            R.id.img_answer
                        )
                    )

                }

                is Bitmap -> {
                    // Like a stem Bitmap, a new cache key is made on each bind.
                    val cn =
                        "${System.currentTimeMillis()}${(0..10000).random()}"
                    ImageUtils.addBitmapToCache(cn, item)
                    helper.getView<RoundedImageView>(R.id.img_answer).clicks()
                        .throttleFirst(350, TimeUnit.MILLISECONDS)
                        .subscribe {
                            PhotoViewActivity.startPhotoViewActivity(this@PrintEditInfoActivity, cn)
                        }
                    helper.getView<RoundedImageView>(R.id.img_answer)
                        .setImageBitmap(
                            ImageUtils.getBitmapByName(cn)
                        )

                }
            }
            helper.getView<ImageButton>(R.id.ans_delete).clicks()
                .throttleFirst(350, TimeUnit.MILLISECONDS).apply {
                    helper.getView<ImageButton>(R.id.ans_delete).visibility =
                        View.VISIBLE
                }.subscribe {
                    StatisticsSdk.clickEvent("题目详情-删除答案-点击", null)

                    BaseTipBottomSheets.getTipsDialog()
                        .show(
                            getString(R.string.tips_title2),
                            helper.getView<ImageButton>(R.id.ans_delete).context.getString(
                                R.string.is_delete_ans
                            ),
                            true,
                            null,
                            null
                        ) {
                            // For a server answer image, the path at this position moves into
                            // answer_deleted and leaves answer_path, mirroring stem deletion.
                            if (item is String) {
                                bean.answer_deleted.add(bean.answer_path.filterIndexed { index, _ ->
                                    index == helper.adapterPosition
                                }[0])
                            }
                            // The position is taken when the deletion is confirmed and removes the
                            // same index from answer_path and answerImgList.
                            bean.answer_path.removeAt(helper.adapterPosition)
                            answerImgList.removeAt(helper.adapterPosition)
                            recycler_answer.adapter?.notifyDataSetChanged()

                        }
                }
        }
    }
}

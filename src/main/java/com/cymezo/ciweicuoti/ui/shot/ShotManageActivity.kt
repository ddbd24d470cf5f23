/*
 * Screen where the user gives the pending wrong questions in DataFactory.wrongQuestionArray one
 * subject and up to four tags, then saves them all to the server. initData observes
 * DataFactory.subjectInfo and DataFactory.tagList and fills two four-column grids from them. Taps
 * write the subject into every pending question and toggle ids in chooseTags. The save button
 * merges those tags into each question and posts the whole array as JSON. The add-subject and
 * add-tag dialogs call the server and then refresh DataFactory, which runs the matching observer
 * again; the chosen subject is kept in ShotEditActivity.subjectChoose, which the subject adapter
 * also reads.
 */
package com.cymezo.ciweicuoti.ui.shot

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.BaseBean
import com.cymezo.ciweicuoti.entity.DataBaseBean
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.SubjectEntity
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.dropdownmenu.DeviceUtils
import com.cymezo.ciweicuoti.ui.manage.viewmodel.SubjectViewModel
import com.cymezo.ciweicuoti.ui.other.FinishActivity
import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import com.cymezo.ciweicuoti.utils.GridSpacingItemDecoration
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.FromSetBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.SubJectSetBottomSheets
import com.umeng.analytics.MobclickAgent

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_shotedit_next.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ShotManageActivity : NoModeBeseActivity() {

    /**
     * Copied from ShotEditActivity.isTestPager in initView; the value 1 selects tracking event A8
     * instead of A19 and preselects tag id 1 on the first tag load.
     */
    private var isTestPager = 0

    /**
     * Pixel width of each grid cell label, set in initView and applied to every view holder by
     * both adapters.
     */
    private var width = 0
    /**
     * Backing list of the subject adapter: the selected subjects, plus a trailing entry with id -1
     * that opens the add-subject dialog.
     */
    private val subjectList = ArrayList<SubjectEntity>()
    /**
     * Backing list of the tag adapter, refilled in place on each emission: the server tags
     * followed by an id -1 entry that opens the add-tag dialog.
     */
    private val tagList = ArrayList<DataBaseBean>()


    private val model: SubjectViewModel by viewModels()


    /**
     * Tag ids currently selected; the click handler keeps it at no more than four entries, and
     * FromManageQuickAdapter reads it to highlight cells.
     */
    private val chooseTags = ArrayList<Int>()

    /**
     * Keyed by the question's index in wrongQuestionArray, holding the ids that a save on this
     * screen appended to that question's tags, so a later save can undo or skip them.
     */
    private val addedTags = HashMap<Int, ArrayList<Int>>()

    /**
     * Name of the subject the user last tapped; it stays empty if no subject is tapped and is sent
     * only with the save statistics event.
     */
    private var subName = ""


    override fun initView() {
        // Four columns share the screen width minus 96dp, using integer division; for example a
        // 1080px screen at 3x density gives (1080 - 288) / 4 = 198px per cell.
        width = (DeviceUtils.getScreenWidth(this) - Util.dp2Px(96)) / 4
        App.addActivity(this)
        isTestPager = ShotEditActivity.isTestPager
        recycler_subject.layoutManager = GridLayoutManager(this, 4)
        recycler_subject.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                18,
                false
            )
        )

        recycler_tags.layoutManager = GridLayoutManager(this, 4)
        recycler_tags.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                18,
                false
            )
        )


        // throttleFirst ignores further taps within 500 ms of the first one, so a quick double tap
        // cannot start a second save before the button is disabled below.
        btn_save.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {

            //判断是否上传成功
            for (i in DataFactory.wrongQuestionArray) {
                // A question whose image paths are not filled in yet stops the save before
                // anything is changed or sent, so the button stays enabled.
                if (i.stem_path.isEmpty() == true || "" in i.stem_path) {
                    ToastUtils.showLong("图片上传中，请等待一会点击保存按钮！")
                    return@subscribe
                }
            }

            StatisticsSdk.submitButtonEvent("question", "save")
            // The button stays disabled while the request runs, and each of the two callbacks
            // below enables it again.
            btn_save.isClickable = false
            btn_save.isEnabled = false
            MobclickAgent.onEvent(Util.getContext(), "1-8-5-2-3-4-1")
            if (isTestPager == 1) {
                StatisticsSdk.submitTracking("A8")
            } else {
                StatisticsSdk.submitTracking("A19")
            }


            // The chosen tag ids are added after each question's existing tags. They do not
            // replace them, and a retry after a refused save does not add them twice. Ids added
            // by an earlier save and since deselected are taken out again.
            for ((index, tag) in DataFactory.wrongQuestionArray.withIndex()) {
                // Example: chooseTags [2,5] and question tags [1,2]. The first save appends only 5
                // and records added [5], since 2 was already there. If the user then swaps 5 for
                // 7, the next save removes 5, trims added to [], appends 7 and records [7]. The
                // question's own tag 2 is never recorded, so deselecting 2 later leaves it in
                // place. This relies on each question keeping the same index between saves.
                val added = addedTags.getOrPut(index) { ArrayList() }
                tag.tags.removeAll(added.filter { it !in chooseTags })
                added.retainAll(chooseTags)
                val newTags = chooseTags.filter { it !in tag.tags }
                tag.tags.addAll(newTags)
                added.addAll(newTags)
            }
            val gson = Gson()
            // Serialized after the merge, so the body carries the subject and tags set on this
            // screen.
            val quesBody = gson.toJson(DataFactory.wrongQuestionArray)

            if (!(DataFactory.wrongQuestionArray.isEmpty()) == true) {
                StatisticsSdk.clickEvent("设置错题属性-科目名称-保存-点击",
                    arrayOf(subName, "", "", ""))
            }

            val body: RequestBody =
                quesBody.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())

            // On success the image cache and DataFactory.shotBox are cleared and FinishActivity
            // opens with 0. A refusal goes to showError, and a failed request shows a toast. In
            // both of those cases the merged tags stay on the in-memory questions, which is why
            // addedTags exists.
            HttpFactory.newWrongQuestion(body, { bean ->
                if (bean.success!!) {
                    ImageUtils.removeAllCache()
                    DataFactory.shotBox.clear()
                    FinishActivity.startFinishActivity(this, 0)
                } else {
                    showError(bean)
                }
                btn_save.isClickable = true
                btn_save.isEnabled = true
            }, {
                ToastUtils.showShort(getString(R.string.save_stem_error))
                btn_save.isClickable = true
                btn_save.isEnabled = true
            })

        }

        back.setOnClickListener { finish() }


        // The add-subject request sends the ids of the current selected subjects as original, and
        // the same ids plus the chosen id as new. For example, with selected [3,7] and a pick of
        // 9, it sends original [3,7] and new [3,7,9].
        SubJectSetBottomSheets.getSubjectDialog()
            .setOnDialogButtonClickListener(object : SubJectSetBottomSheets.OnDialogButtonClickListener {
                override fun onClick(id: Int) {
                    StatisticsSdk.clickEvent("请添加科目-科目名称-确定-点击", arrayOf(id, "", "", ""))
                    val mOldList = mutableListOf<Int>()
                    val mNewList = mutableListOf<Int>()

                    DataFactory.subjectInfo.value?.selected?.let {
                        for (i in it) {
                            mOldList.add(i.id)
                        }
                    }
                    mNewList.addAll(mOldList)
                    mNewList.add(id)

                    val map = HashMap<String, Any>()
                    map["original"] = mOldList
                    map["new"] = mNewList

                    val gson = Gson()
                    val chImgJson = gson.toJson(map)


                    val json = chImgJson.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())

                    HttpFactory.subjectSetting(json, { bean ->
                        if (bean.success!!) {

                            // The new id is stored before the reload, so when the subjectInfo
                            // observer runs again it keeps this subject as the choice if it is in
                            // the selected list.
                            ShotEditActivity.subjectChoose = id
                            DataFactory.getSubject()

                        } else ToastUtils.showShort(getString(R.string.add_error))
                    }, {
                        ToastUtils.showShort(getString(R.string.add_error))
                    })
                    // Dismissed right after the request starts, without waiting for its result.
                    SubJectSetBottomSheets.getSubjectDialog().dismiss()
                }
            })

    }


    override fun initData() {
        // Each emission rebuilds subjectList and sets a new adapter on the subject grid.
        DataFactory.subjectInfo.observe(this, Observer { subjectSoN ->

            // No subjects (DataFactory posts null after a failed load or a logout) hides the grid.
            if (subjectSoN?.selected == null || subjectSoN.selected.isEmpty()) {
                recycler_subject.visibility = View.GONE
            } else {
                subjectList.clear()
                subjectList.addAll(subjectSoN.selected)
                // If the remembered subject is not among the selected ones, the first selected
                // subject becomes the choice.
                if (subjectList.none { subjectSoN -> subjectSoN.id == ShotEditActivity.subjectChoose } && subjectSoN.selected.isNotEmpty()) {
                    ShotEditActivity.subjectChoose = subjectList[0].id
                }

                if (subjectSoN.unselected.isNotEmpty()) {
                    // The add entry appears only while some subjects remain unselected.
                    subjectList.add(SubjectEntity(-1, getString(R.string.add), "", 0))
                }

                // Every pending question gets the current subject on each emission, so the
                // questions carry a subject even if the user never taps one.
                for (i in DataFactory.wrongQuestionArray) {
                    i.subject = ShotEditActivity.subjectChoose
                }


                recycler_subject.visibility = View.VISIBLE
                recycler_subject.adapter = ShutManageQuickAdapter(subjectList).apply {
                    setOnItemClickListener { adapter, view, position ->


                        if (subjectList[position].id == -1) {
                            SubJectSetBottomSheets.getSubjectDialog().show(
                                this@ShotManageActivity
                            )
                            StatisticsSdk.clickEvent("设置错题属性-添加-点击", null)
                        } else {
                            ShotEditActivity.subjectChoose = subjectSoN.selected[position].id
                            for (i in DataFactory.wrongQuestionArray) {
                                i.subject = subjectSoN.selected[position].id
                                subName = subjectSoN.selected[position].name
                            }
                            // A full refresh is needed because changing the choice affects two
                            // cells: the old highlight and the new one.
                            adapter.notifyDataSetChanged()
                        }


                    }
                }

            }

        })


        // The adapter holds tagList itself, so later emissions only clear and refill that list and
        // then notify the adapter. chooseTags is kept across emissions.
        DataFactory.tagList.observe(this) { it ->
            tagList.clear()
            tagList.addAll(it.data)
            // On a test paper, tag id 1 is preselected on the first load, but only when the server
            // list contains it.
            if (isTestPager == 1 && recycler_tags.adapter == null) {
                if (tagList.any { it.id == 1 }) {
                    chooseTags.add(1)
                }
            }

            // Appended after every refill, so the add entry is always the last cell.
            tagList.add(DataBaseBean(-1, getString(R.string.add)))


            if (recycler_tags.adapter == null) {
                recycler_tags.adapter = FromManageQuickAdapter(tagList).apply {
                    setOnItemClickListener { adapter, view, position ->
                        if (tagList[position].id == -1) {
                            FromSetBottomSheets.getFromSetDialog()
                                .show(this@ShotManageActivity,
                                    getString(R.string.input_tips),
                                    5,
                                    object : FromSetBottomSheets.OnDialogButtonClickListener {

                                        // Sends {"tag": text}; on success the response bean is
                                        // posted straight into DataFactory.tagList, which runs
                                        // this observer again with the updated list.
                                        override fun onClick(string: String) {
                                            val addTag = hashMapOf(
                                                "tag" to string
                                            )
                                            val gson = Gson()
                                            val quesBody = gson.toJson(addTag)

                                            val body: RequestBody =
                                                quesBody.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())

                                            HttpFactory.addTag(body, { bean ->
                                                if (bean.success!!) {
                                                    DataFactory.tagList.postValue(bean)
                                                } else {
                                                    ToastUtils.showShort(getString(R.string.tag_error))
                                                }
                                            }, {
                                                ToastUtils.showShort(getString(R.string.tag_error))
                                            })

                                            FromSetBottomSheets.getFromSetDialog().dismiss()

                                        }
                                    })
                        } else {
                            // A tap on a selected tag always removes it, while adding a fifth tag
                            // is refused with a toast.
                            if (chooseTags.contains(tagList[position].id)) {
                                chooseTags.remove(tagList[position].id)
                            } else {
                                if (chooseTags.size < 4) {
                                    chooseTags.add(tagList[position].id)
                                } else {
                                    ToastUtils.showShort(getString(R.string.max_4))
                                }
                            }
                            adapter.notifyDataSetChanged()
                        }

                    }
                }
            } else {
                recycler_tags.adapter?.notifyDataSetChanged()
            }
        }

    }


    /**
     * Handles a refused save by its error_code. 402 shows the server message in a tip sheet whose
     * button opens VipShopActivity, and 403 shows the message as a long toast. Any other code
     * shows nothing, though the save button is enabled again by the caller.
     */
    private fun showError(bean: BaseBean) {
        when (bean.error_code) {
            402 -> {
                BaseTipBottomSheets.getTipsDialog().show(getString(R.string.tips_title),
                    bean.error_message!!,
                    true,
                    null,
                    getString(R.string.go_open),
                    object : BaseTipBottomSheets.OnDialogButtonClickListener {
                        override fun onClick() {
                            BaseTipBottomSheets.getTipsDialog().dismiss()
                            startActivity(Intent(this@ShotManageActivity, VipShopActivity::class.java))
                        }

                        override fun onCancel() {
                        }

                    })
            }

            403 -> {
                ToastUtils.showLong(bean.error_message)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        subjectList.clear()
    }

    override fun initVariableId(): Int {
        return R.layout.activity_shotedit_next
    }


    /**
     * Gives each item 16dp of space above it and to its right.
     */
    inner class ShotSpacesItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(0, Util.dp2Px(16), Util.dp2Px(16), 0)
        }

    }



    /**
     * Highlights the subject whose id equals ShotEditActivity.subjectChoose and draws the id -1
     * add entry in its own style.
     */
    inner class ShutManageQuickAdapter(list: ArrayList<SubjectEntity>) :
        BaseQuickAdapter<SubjectEntity, BaseViewHolder>(R.layout.item_subject_v2, list) {
        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            super.onItemViewHolderCreated(viewHolder, viewType)
            // Fixes each cell's width so that four cells fit in a row.
            viewHolder.getView<TextView>(R.id.name).layoutParams.width = width
        }

        override fun convert(helper: BaseViewHolder, item: SubjectEntity) {
            helper.getView<TextView>(R.id.name).apply {
                this.text = item.name
                this.background = if (item.id != -1) {
                    getDrawable(
                        if (ShotEditActivity.subjectChoose == item.id) {
                            R.drawable.shape_sm_item_bg_select
                        } else {
                            R.drawable.shape_sm_item_bg_select_none
                        }
                    )
                } else {
                    getDrawable(
                        R.drawable.shape_sm_item_bg_select_add
                    )
                }
                this.setTextColor(if (item.id != -1) {
                    if(ShotEditActivity.subjectChoose == item.id){
                        Color.parseColor("#333333")
                    }else{
                        Color.parseColor("#8F8F91")
                    }
                }else{
                    Color.parseColor("#FF9E6F")
                })

            }
        }
    }

    /**
     * Uses the same cell layout and colours as the subject grid, but highlights the tags whose ids
     * are in chooseTags.
     */
    inner class FromManageQuickAdapter(list: ArrayList<DataBaseBean>) :
        BaseQuickAdapter<DataBaseBean, BaseViewHolder>(R.layout.item_subject_v2, list) {
        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            super.onItemViewHolderCreated(viewHolder, viewType)
            viewHolder.getView<TextView>(R.id.name).layoutParams.width = width
        }

        override fun convert(helper: BaseViewHolder, item: DataBaseBean) {
            helper.getView<TextView>(R.id.name).apply {
                this.text = item.name
                this.background = if (item.id != -1) {
                    getDrawable(
                        if (chooseTags.contains(item.id)) {
                            R.drawable.shape_sm_item_bg_select
                        } else {
                            R.drawable.shape_sm_item_bg_select_none
                        }
                    )
                } else {
                    getDrawable(
                        R.drawable.shape_sm_item_bg_select_add
                    )
                }

                this.setTextColor(if (item.id != -1) {
                    if(chooseTags.contains(item.id)){
                        Color.parseColor("#333333")
                    }else{
                        Color.parseColor("#8F8F91")
                    }
                }else{
                    Color.parseColor("#FF9E6F")
                })
            }

        }
    }

}

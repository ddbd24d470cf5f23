/*
 * Shows the user's subjects as a two-column grid of cards and adds an edit mode in which cards can
 * be deleted or a new subject added. Subject LiveData from DataFactory fills the shared
 * subjectData list. The inner adapter draws that list, and the click handlers read it by position.
 * The isDoChange flag drives both: its setter puts a management card at index 0 or takes it out.
 * Deleting a subject or pulling to refresh calls DataFactory.getSubject(), whose result comes back
 * through the same subjectInfo observer. The observers set in loadData use views bound in
 * initView, so initView must run first.
 */
package com.cymezo.ciweicuoti.ui.main.v2.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.BaseFragment
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.SubjectEntity
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.choose.GradeSpacesItemDecoration
import com.cymezo.ciweicuoti.ui.login.LoginActivity
import com.cymezo.ciweicuoti.ui.login.UserCenter
import com.cymezo.ciweicuoti.ui.main.v2.MainV2Activity
import com.cymezo.ciweicuoti.ui.print.PrintSelectActivity
import com.cymezo.ciweicuoti.ui.shot.ShotEditActivity
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.FromSetBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.GradePickerSetBottomSheets
import com.makeramen.roundedimageview.RoundedImageView
import com.umeng.analytics.MobclickAgent
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class BookFragment : BaseFragment() {
    private lateinit var parentActivity: MainV2Activity
    internal lateinit var recyclerBook: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var tvGrade: TextView
    private lateinit var imgAv: RoundedImageView
    private lateinit var btnChange: ImageButton

    /**
     * The setter keeps a placeholder entry with id -99 at index 0 whenever edit mode is on. The
     * none-check stops a second copy when the flag is set to true twice. Removal takes index 0,
     * which relies on the entry always being inserted at the front. Any null element in
     * subjectData throws at the it!! checks.
     */
    private var isDoChange = false
        private set(value) {
            field = value
            if (value) {
                if (subjectData.none { it!!.name == getString(R.string.subject_manage) })
                    subjectData.add(0, SubjectEntity(-99, getString(R.string.subject_manage), "", 0))

                btnChange.setImageResource(R.mipmap.book_over)
                recyclerBook.adapter?.notifyDataSetChanged()
            } else {
                btnChange.setImageResource(R.mipmap.book_change)
                if (subjectData.any { it!!.name == getString(R.string.subject_manage) })
                    subjectData.removeAt(0)

                recyclerBook.adapter?.notifyDataSetChanged()
            }
        }


    /**
     * Lazily creates one shared fragment and returns it on every later call. Only get is
     * synchronized, and it is the only caller of getInstance.
     */
    companion object {
        private var instance: BookFragment? = null
        private fun getInstance(): BookFragment {
            if (instance == null) {
                instance = BookFragment()
            }
            return instance!!
        }

        @Synchronized
        fun get(): BookFragment {
            return getInstance()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_book
    }

    override fun create() {
        // A host activity that is not a MainV2Activity throws here; loadData later reads gradeText
        // from this reference.
        parentActivity = requireActivity() as MainV2Activity
    }

    override fun initView(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_layout)
        recyclerBook = view.findViewById(R.id.recyclerView)

        tvGrade = view.findViewById(R.id.tv_g_s)
        imgAv = view.findViewById(R.id.img_av)
        btnChange = view.findViewById(R.id.btn_change)


        // The two-column GridLayoutManager matches the span count passed to
        // GradeSpacesItemDecoration below.
        recyclerBook.addItemDecoration(itemDecoration)
        recyclerBook.layoutManager = GridLayoutManager(requireActivity(), 2)

        // 点击事件处理

        btnChange.setOnClickListener {
            MobclickAgent.onEvent(Util.getContext(), "2-2")
            // Going through the setter also inserts or removes the management card, so the grid is
            // rebuilt in the new mode.
            isDoChange = !isDoChange
            recyclerBook.adapter?.notifyDataSetChanged()
        }

        tvGrade.setOnClickListener {
            StatisticsSdk.clickEvent("首页-年级选择-点击", null)

            // 是否登录
            if (DataFactory.loginMap["isLogin"] == false) {
                startActivity(Intent(requireContext(), LoginActivity::class.java))
                return@setOnClickListener
            }

            val dialog = GradePickerSetBottomSheets.getGradePickerDialog()
            dialog.show(requireActivity())
        }

        // Taps that come within 350 ms after an accepted tap are dropped, so a double tap starts
        // only one activity.
        imgAv.clicks()
            .throttleFirst(350, TimeUnit.MILLISECONDS)
            .subscribe {
                if (DataFactory.userInfo.value == null) {
                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                } else {
                    startActivity(Intent(requireActivity(), UserCenter::class.java))
                }
            }

        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener {
            // The spinner stops only when the reloaded subjects reach the subjectInfo observer and
            // the adapter already exists.
            DataFactory.getSubject()
        }
    }


    override fun loadData() {
        // Each emission first removes any earlier subjectAllInfo observer so fallback observers do
        // not pile up. A null value means no selection, so the full subject list fills the grid
        // once it arrives. Otherwise only the selected subjects are shown.
        DataFactory.subjectInfo.observe(this) {
            DataFactory.subjectAllInfo.removeObservers(this)
            if (it == null) {
                DataFactory.subjectAllInfo.observe(this) { subjectAll ->
                    subjectData.clear()
                    subjectData += subjectAll

                    recyclerBook.adapter?.notifyDataSetChanged()
                }
            } else {
                subjectData.clear()
                subjectData += it.selected
            }

            // 还原样式
            if (isDoChange) {
                if (subjectData.none { it!!.name == getString(R.string.subject_manage) })
                    subjectData.add(0, SubjectEntity(-99, getString(R.string.subject_manage), "", 0))
            }

            // The adapter is built on the first emission only and wraps this same list, so later
            // emissions just notify it.
            if (recyclerBook.adapter == null) {
                val bookAdapter = BookQuickAdapter(subjectData)
                bookAdapter.setOnItemClickListener { _, _, position ->
                    // 需要登陆才能点击
                    if (DataFactory.userInfo.value == null) {
                        startActivity(Intent(requireActivity(), LoginActivity::class.java))
                        return@setOnItemClickListener
                    }

                    // In edit mode, tapping a real card asks to delete it and stops there. Tapping
                    // the management card opens the add dialog. Outside edit mode, a real card
                    // opens its print selection.
                    if (isDoChange && subjectData[position]!!.name != getString(R.string.subject_manage)) {
                        deleteSubjectItem(subjectData[position])

                        StatisticsSdk.clickEvent("首页-我的错题本-删除科目-点击", null)

                        return@setOnItemClickListener
                    }

                    if (subjectData[position]!!.name == getString(R.string.subject_manage) && isDoChange) {
                        // 点击添加科目按钮
                        StatisticsSdk.clickEvent("首页-我的错题本-添加科目-点击", null)
                        val dialog = FromSetBottomSheets.getFromSetDialog()
                        dialog.show(requireActivity(), "请输入科目名称", 5, object : FromSetBottomSheets.OnDialogButtonClickListener {
                            override fun onClick(string: String) {
                                // 修改数据,进行发送和变化
                                StatisticsSdk.clickEvent("请输入科目名称-输入内容-确定-点击", arrayOf(string, "", "", ""))

                                val dialog = FromSetBottomSheets.getFromSetDialog()
                                // The !! on userInfo rests on the login check done when the card
                                // was tapped. The new name is posted with the user's selected
                                // grade.
                                dialog.postSubject(string, DataFactory.userInfo.value!!.selected_grade)
                                FromSetBottomSheets.getFromSetDialog().dismiss()
                            }
                        })
                    }else {
                        if (subjectData[position]!!.name != getString(R.string.subject_manage)) {
                            val lis = arrayOf<Any>(subjectData[position]!!.name, "", "", "")
                            StatisticsSdk.clickEvent("首页-我的错题本-科目名称-点击", lis)

                            // 说明是普通的
                            PrintSelectActivity.startPrintSelectActivity(requireActivity(), false, subjectData[position]!!.id, title = subjectData[position]!!.name)
                            // Remembers the tapped subject's id for ShotEditActivity after the
                            // print screen is started.
                            ShotEditActivity.subjectChoose = subjectData[position]!!.id
                        }
                    }
                }
                recyclerBook.adapter = bookAdapter
            } else {
                recyclerBook.adapter?.notifyDataSetChanged()
                // 结束下拉刷新
                swipeRefreshLayout.isRefreshing = false
            }
        }


        DataFactory.userInfo.observe(this) {
            if (it == null) {
                imgAv.setImageResource(R.mipmap.icon_user)
            } else {
                Glide.with(requireActivity()).load(it.avatar).into(imgAv)
            }
        }

        parentActivity.gradeText.observe(this) {
            tvGrade.text = it
        }
    }

    val subjectData = arrayListOf<SubjectEntity?>()

    inner class BookQuickAdapter(list: ArrayList<SubjectEntity?>): BaseQuickAdapter<SubjectEntity?, BaseViewHolder>(R.layout.book_card_item,list) {
        // A null item only hides is_selected. The management card in edit mode shows just
        // imageView5. A real card shows its name, picture and count formatted with R.string.ti.
        // The management card outside edit mode only hides imageView5.
        override fun convert(helper: BaseViewHolder, item: SubjectEntity?) {
            if (item == null) {
                helper.setVisible(R.id.is_selected, false)
                return
            }

            helper.getView<TextView>(R.id.name).text = item.name

            if (item.name == getString(R.string.subject_manage) && isDoChange) {
                helper.getView<ImageView>(R.id.imageView5).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.title).visibility = View.INVISIBLE
                helper.getView<TextView>(R.id.name).visibility = View.INVISIBLE
                helper.getView<ImageView>(R.id.item_img).visibility = View.INVISIBLE
            } else if (item.name != getString(R.string.subject_manage)){
                // 初始化的时候是全部显示
                helper.getView<TextView>(R.id.name).visibility = View.VISIBLE
                helper.getView<ImageView>(R.id.imageView5).visibility = View.INVISIBLE
                helper.getView<ImageView>(R.id.item_img).visibility = View.VISIBLE
                Glide.with(requireActivity()).load(item.pict).into(helper.getView<ImageView>(R.id.item_img))
                helper.getView<TextView>(R.id.title).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.title).text = String.format(getString(R.string.ti),item.count)
            } else {
                helper.getView<ImageView>(R.id.imageView5).visibility = View.INVISIBLE
            }

            // The delete button shows only on real subject cards and only while edit mode is on.
            helper.getView<ImageButton>(R.id.delete).visibility = if (isDoChange) {
                if (item.name == getString(R.string.subject_manage)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }else {
                View.GONE
            }
        }

        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            // 动态宽高
            val width = (requireActivity() as NoModeBeseActivity).metrics.widthPixels -(Util.dp2Px(54))
            val finalWith = width/2
            val layoutParams = viewHolder.getView<ConstraintLayout>(R.id.rel_bg).layoutParams
            layoutParams.width = finalWith
            layoutParams.height = (finalWith*0.745).toInt()

            super.onItemViewHolderCreated(viewHolder, viewType)
        }
    }

    /**
     * Property initializers run when the fragment is built, so the decoration exists before
     * initView adds it.
     */
    private val itemDecoration = GradeSpacesItemDecoration(2)

    /**
     * A subject with a count above 0 only gets an information dialog and is never deleted. Only a
     * count of 0 or less leads to the confirmation dialog.
     */
    private fun deleteSubjectItem(subjectEntity: SubjectEntity?) {
        if (subjectEntity!!.count > 0) {
            val dialog = BaseTipBottomSheets.getTipsDialog()
            dialog.show(getString(R.string.tips_title), getString(R.string.sub_clear_tips), false, null, getString(R.string.i_know),
                    object : BaseTipBottomSheets.OnDialogButtonClickListener {
                        override fun onClick() {
                            BaseTipBottomSheets.getTipsDialog().dismiss()
                        }

                        override fun onCancel() {

                        }
                    }
            )
        } else {
            val dialog = BaseTipBottomSheets.getTipsDialog()
            dialog.show(getString(R.string.tips_title), getString(R.string.is_sub_clear_tips), true, getString(R.string.cancel), getString(R.string.ok),
                    object : BaseTipBottomSheets.OnDialogButtonClickListener {
                        override fun onClick() {
                            // 确认删除

                            StatisticsSdk.clickEvent("确认删除此科目-科目名称-确认-点击", arrayOf(subjectEntity.name, "", "", ""))

                            // 网络请求
                            val listOriginal = arrayListOf<Int>()
                            val listNew = arrayListOf<Int>()
                            // The original list holds the current ids in display order, without
                            // the -99 placeholder. The new list is the same minus the deleted id.
                            // For example, with ids [-99, 3, 7, 9] and 7 deleted, original is
                            // [3,7,9] and new is [3,9]. Key order in the JSON follows the HashMap.
                            subjectData.forEach {
                                if (it!!.id != -99) {
                                    listOriginal += it.id
                                }
                            }

                            listNew += listOriginal.filter { it != subjectEntity.id }
                            val hashMap = HashMap<String, Any>()
                            hashMap["original"] = listOriginal
                            hashMap["new"] = listNew

                            val string = Gson().toJson(hashMap)
                            Log.e("new subject", string)
                            val body = string.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())

                            // On success the card is removed locally so it disappears at once.
                            // getSubject then reloads, and the observer clears and rebuilds the
                            // list. On error a toast is shown and the list is left as it was.
                            HttpFactory.subjectSetting(body, consumer = {
                                // 删除这个科目
                                subjectData.remove(subjectEntity)
                                recyclerBook.adapter?.notifyDataSetChanged()

                                // 对应的livedata发送变化,导致整个页面去变化

                                DataFactory.getSubject()
                            }, error = {
                                ToastUtils.showShort(getString(R.string.some_error))
                            })

                            // The dialog closes right after the request is sent, without waiting
                            // for the result.
                            BaseTipBottomSheets.getTipsDialog().dismiss()
                        }

                        override fun onCancel() {
                            // 取消删除
                            BaseTipBottomSheets.getTipsDialog().dismiss()
                        }

                    }
            )
        }
    }
}

/*
 * Holds the filter and selection state for choosing wrong questions to print, and drives list
 * loading through the shared DataFactory object. Filters (subject, mastery levels, source, date
 * range, tags) use -1 for "all" and are pushed into DataFactory before each fetch or load-more
 * call. Ids of checked questions collect in checkArray, which the delete and share requests send
 * as JSON. Share requests are tracked in a CompositeDisposable that is cleared when the ViewModel
 * is cleared.
 */
package com.cymezo.ciweicuoti.ui.print

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.BaseEntity
import com.cymezo.ciweicuoti.entity.DataBaseBean
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class PrintSelectViewModel : ViewModel() {
    var from: Int
    var mDate: Int
    val mTime: ArrayList<DataBaseBean>
    var temp_array: ArrayList<Int>? = null
    var array: Void? = null
    var isFirstLoad = true
    var subJectName: Int
    var mastery: ArrayList<Int>
    var tags: ArrayList<Int>
    var titleTv: String = Util.getContext().getString(R.string.book_tv)
    var isChecked = MutableLiveData(false)
    var isCheckedTags = MutableLiveData(false)
    val checkArray = ArrayList<Int>()
    /**
     * Only share requests are added here, so onCleared disposes those alone.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    var intentType = MutableLiveData(false)
    val masterys = ArrayList<DataBaseBean>()

    /**
     * Resets DataFactory paging to page 1 with no load-more pending, so each new instance starts
     * from the first page. Both option lists begin with a -1 "all" entry.
     */
    init {
        mDate = -1
        subJectName = -1
        from = -1
        // Default mastery selects -1 together with every level 1 to 3.
        mastery = arrayListOf(-1, 1, 2, 3)
        tags = arrayListOf()
        DataFactory.page = 1
        DataFactory.isLoadMore = false
        masterys.add(DataBaseBean(-1, Util.getContext().getString(R.string.all)))
        masterys.add(DataBaseBean(1, Util.getContext().getString(R.string.degree_1)))
        masterys.add(DataBaseBean(2, Util.getContext().getString(R.string.degree_2)))
        masterys.add(DataBaseBean(3, Util.getContext().getString(R.string.degree_3)))

        mTime = ArrayList()
        mTime.add(DataBaseBean(-1, Util.getContext().getString(R.string.all)))
        mTime.add(DataBaseBean(1, Util.getContext().getString(R.string.day_3)))
        mTime.add(DataBaseBean(2, Util.getContext().getString(R.string.day_7)))
        mTime.add(DataBaseBean(3, Util.getContext().getString(R.string.day_30)))
    }

    /**
     * Restores the same filter defaults as init but leaves DataFactory paging untouched. Tags are
     * cleared in place, so any holder of this list sees it empty.
     */
    fun resetWq() {
        mDate = -1
        subJectName = -1
        from = -1
        mastery = arrayListOf(-1, 1, 2, 3)
        tags.clear()
        Log.e("select data", "$subJectName $mastery $from $mDate $tags")
    }

    /**
     * DataFactory receives the current filters before the fetch starts.
     */
    fun getWrongQuestion() {
        DataFactory.setWqData(subJectName, mastery, from, mDate, tags)
        Log.e("select data", "$subJectName $mastery $from $mDate $tags")
        DataFactory.getWrongQuestion()
    }

    /**
     * Sends {"deleted_id": [ids]}. On success the selection is emptied, then subjects and the
     * filtered list are reloaded.
     */
    fun delWrongQuestion() {
        val map = HashMap<String, Any>()
        map["deleted_id"] = checkArray
        val json = Gson().toJson(map)
        val bodyType = Constants.JSONTYPE.toMediaTypeOrNull()
        val body = json.toRequestBody(bodyType)
        // Not held in compositeDisposable: a confirmed delete goes on after the screen closes.
        HttpFactory.delWrongQuestion(
            body,
            {
                checkArray.clear()
                DataFactory.getSubject()
                getWrongQuestion()
            },
            {
                // errors are ignored
            }
        )
    }

    /**
     * Does nothing when no question is checked. The body pairs the title with the checked ids.
     */
    fun shareWq(title: String, consumer: Consumer<BaseEntity>) {
        if (checkArray.isNotEmpty()) {
            val map = hashMapOf(
                "title" to title,
                "wrong_question_id_list" to checkArray
            )
            val json = Gson().toJson(map)
            compositeDisposable.add(
                HttpFactory.wrongQuestionShare(
                    json.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull()),
                    {
                        // success is read as non-null. The consumer gets the entity only when it
                        // is true; otherwise, as on a request error, a share-error toast shows.
                        if (it.success!!) consumer.accept(it) else ToastUtils.showShort(
                            Util.getContext().getString(R.string.share_error)
                        )
                    },
                    {
                        ToastUtils.showShort(Util.getContext().getString(R.string.share_error))
                    }
                )
            )
        }
    }

    /**
     * Returns early while DataFactory.isLoadMore is set, so a second load-more cannot start.
     * Otherwise it refreshes the filters first, as getWrongQuestion does.
     */
    fun loadMore(){
        if (DataFactory.isLoadMore){
            return
        }
        DataFactory.setWqData(subJectName, mastery, from, mDate, tags)
        DataFactory.loadMoreWrongQuestion()
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    companion object{
        private const val VISIBLE_THRESHOLD = 5
    }
}

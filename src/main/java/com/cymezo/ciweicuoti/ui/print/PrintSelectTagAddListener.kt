/*
 * Adds a user tag from the text typed in the tag dialog. The text is sent to HttpFactory.addTag as
 * a JSON object with a single "tag" key, for example {"tag":"math"}. A successful reply is posted
 * to DataFactory.tagList and the adapter is refreshed; an unsuccessful reply or a request error
 * shows the tag error toast.
 */
package com.cymezo.ciweicuoti.ui.print

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.dialog.FromSetBottomSheets
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**添加标签按钮*/
class TagAddListener(private val adapter: BaseQuickAdapter<*,*>,private val activity: PrintSelectActivity):FromSetBottomSheets.OnDialogButtonClickListener{
    override fun onClick(string: String) {
        val gson = Gson()
        val map = hashMapOf("tag" to string)
        val requestBody = gson.toJson(map).toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.addTag(requestBody, {
            // success must not be null, because the !! throws before either branch runs.
            if (it.success!!) {
                DataFactory.tagList.postValue(it)
                adapter.notifyDataSetChanged()
            }else{
                ToastUtils.showShort(activity.getString(R.string.tag_error))
            }
        },{
            ToastUtils.showShort(activity.getString(R.string.tag_error))
        })
        // The dialog closes at once, before the request completes.
        FromSetBottomSheets.fromSetDialog.dismiss()
    }
}

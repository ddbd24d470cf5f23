/*
 * Submits a new tag typed into the form dialog. The text is sent to HttpFactory.addTag as the JSON
 * object {"tag": text}. On a successful response, the response is published to DataFactory.tagList
 * and the given adapter is redrawn. Request failures show the tag error message.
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

internal class InitDataTagListener(
    private val adapter: BaseQuickAdapter<*, *>,
    private val activity: PrintEditInfoActivity) :
    FromSetBottomSheets.OnDialogButtonClickListener {
    override fun onClick(string: String) {
        HttpFactory.addTag(
            Gson().toJson(hashMapOf("tag" to string))
                .toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull()),
            {
                // A null success flag throws here. On success the whole response replaces tagList
                // and the list is redrawn. Request failures show the tag error message.
                if (it.success!!) {
                    DataFactory.tagList.postValue(it)
                    adapter.notifyDataSetChanged()
                } else {
                    ToastUtils.showShort(activity.getString(R.string.tag_error))
                }
            },
            { ToastUtils.showShort(activity.getString(R.string.tag_error)) },
        )
        // The dialog closes as soon as the request is started, before any response arrives, so a
        // failure is only reported by toast.
        FromSetBottomSheets.getFromSetDialog().dismiss()
    }
}

/*
 * Handles the confirm dialog for deleting one answer image. On confirm, a Bitmap item is recycled,
 * and the row's entry is removed from both answerImgList and bean.answer_path. The list is then
 * redrawn and the dialog closed. Cancel only closes the dialog.
 */
package com.cymezo.ciweicuoti.ui.print

import android.graphics.Bitmap
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets

internal class AnswerConvertDeleteListener(
    private val item: Any,
    private val activity: PrintEditInfoActivity,
    private val helper: BaseViewHolder,
    private val adapter: PrintEditInfoActivity.AnswerQuickAdapter,
) : BaseTipBottomSheets.OnDialogButtonClickListener {
    override fun onClick() {
        try {
            if (item is Bitmap) {
                item.recycle()
            }
            // Both removals use the same binding position, which keeps the image list and the path
            // list aligned index for index.
            activity.answerImgList.removeAt(helper.bindingAdapterPosition)
            activity.bean.answer_path.removeAt(helper.bindingAdapterPosition)
            adapter.notifyDataSetChanged()
            BaseTipBottomSheets.getTipsDialog().dismiss()
        } catch (e: Exception) {
        }
    }

    override fun onCancel() {
        BaseTipBottomSheets.getTipsDialog().dismiss()
    }
}

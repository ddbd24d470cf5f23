/*
 * Handles the confirm dialog for deleting one stem image. On confirm, a Bitmap item is recycled,
 * and the row's entry is dropped from both stemImgList and bean.stem_path. The adapter is then
 * redrawn and the dialog dismissed. Cancel just dismisses.
 */
package com.cymezo.ciweicuoti.ui.print

import android.graphics.Bitmap
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets

internal class StemConvertDeleteListener(
    private val item: Any,
    private val activity: PrintEditInfoActivity,
    private val helper: BaseViewHolder,
    private val adapter: PrintEditInfoActivity.StemQuickAdapter,
) : BaseTipBottomSheets.OnDialogButtonClickListener {
    override fun onClick() {
        try {
            if (item is Bitmap) {
                item.recycle()
            }
            // The same binding position indexes both lists, so they must stay parallel for these
            // removals to match.
            activity.stemImgList.removeAt(helper.bindingAdapterPosition)
            activity.bean.stem_path.removeAt(helper.bindingAdapterPosition)
            adapter.notifyDataSetChanged()
            BaseTipBottomSheets.getTipsDialog().dismiss()
        } catch (e: Exception) {
        }
    }

    override fun onCancel() {
        BaseTipBottomSheets.getTipsDialog().dismiss()
    }
}

/*
 * Rotates a stem photo by 90 degrees, caches it under the item's name and shows it in the row. It
 * then saves the photo to a timestamp-named file in the external cache and uploads it as a
 * multipart form. On a successful upload, the server's first returned path replaces this row's
 * entry in bean.stem_path. The temporary file is deleted whether the upload succeeds or fails.
 */
package com.cymezo.ciweicuoti.ui.print

import android.graphics.Bitmap
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.makeramen.roundedimageview.RoundedImageView
import kotlin.jvm.internal.Ref
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal class StemConvertUploader(
    private val item: Any,
    private val bmp: Ref.ObjectRef<Bitmap>,
    private val activity: PrintEditInfoActivity,
    private val helper: BaseViewHolder,
) : () -> Unit {

    override fun invoke() {
        // The position is captured before the slow work, because the row may be rebound by the
        // time the upload answers. A negative value (no position) skips the stem_path update.
        val position = helper.bindingAdapterPosition
        ImageUtils.addBitmapToCache(item as String, Util.adjustPhotoRotation(bmp.element, 90))
        activity.runOnUiThread(Runnable {
            helper.getView<RoundedImageView>(R.id.img_stem).setImageBitmap(ImageUtils.getBitmapByName(item))
        })
        val bitmap = ImageUtils.getBitmapByName(item)
        val save_path = Util.saveBitmap2File(
            bitmap,
            activity.externalCacheDir!!.absolutePath,
            System.currentTimeMillis().toString(),
        )
        // If saving returns null, the work stops here with no upload and no message.
        if (save_path == null) {
            return
        }
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("type", "stem")
            .addFormDataPart(
                "pict",
                save_path.name,
                save_path.asRequestBody("image/*".toMediaTypeOrNull()),
            )
        builder.addFormDataPart(
            "black_and_white",
            save_path.name + ".jpg",
            save_path.asRequestBody("image/*".toMediaTypeOrNull()),
        )
        HttpFactory.uploadPict(builder.build(), {
            if (position >= 0) {
                activity.bean.stem_path[position] = it.data.path[0]
            }
            save_path.delete()
        }, {
            save_path.delete()
            ToastUtils.showShort(activity.getString(R.string.img_upload_error))
        })
    }
}

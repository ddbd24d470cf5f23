/*
 * Fetches one stem image URL for a list row and caches the bitmap under that URL. On the UI thread
 * it then displays the bitmap and makes taps open a full-screen viewer. invoke relies on Picasso's
 * blocking get(), so callers must run it on a background thread.
 */
package com.cymezo.ciweicuoti.ui.print

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.ui.crop.PhotoViewActivity
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit

internal class StemConvertLoader(private val item: Any, private val activity: PrintEditInfoActivity, private val helper: BaseViewHolder) :
    () -> Unit {
    init {
        helper.getView<RoundedImageView>(R.id.img_stem).setTag(R.id.img_stem, item)
    }

    override fun invoke() {
        ImageUtils.addBitmapToCache(item as String, Picasso.get().load(item).get())
        activity.runOnUiThread(Runnable {
            val image_view = helper.getView<RoundedImageView>(R.id.img_stem)
            // A row reused for another item carries a different tag by now, so the late result is
            // ignored rather than shown in the wrong row.
            if (image_view.getTag(R.id.img_stem) != item) return@Runnable
            image_view.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
                PhotoViewActivity.startPhotoViewActivity(activity, item)
            }
            image_view.setImageBitmap(ImageUtils.getBitmapByName(item))
        })
    }
}

/*
 * Fetches one answer image URL for a list row, caches the bitmap under that URL, then on the UI
 * thread shows it and makes taps open a full-screen viewer. invoke uses Picasso's synchronous
 * get(), so it has to run off the main thread.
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

internal class AnswerConvertLoader(private val item: Any, private val activity: PrintEditInfoActivity, private val helper: BaseViewHolder) :
    () -> Unit {
    init {
        helper.getView<RoundedImageView>(R.id.img_answer).setTag(R.id.img_answer, item)
    }

    override fun invoke() {
        ImageUtils.addBitmapToCache(item as String, Picasso.get().load(item).get())
        activity.runOnUiThread(Runnable {
            val image_view = helper.getView<RoundedImageView>(R.id.img_answer)
            // The tag set in init records which item the row was bound to; if the recycled row now
            // holds another item, this stale result is dropped.
            if (image_view.getTag(R.id.img_answer) != item) return@Runnable
            image_view.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
                PhotoViewActivity.startPhotoViewActivity(activity, item)
            }
            image_view.setImageBitmap(ImageUtils.getBitmapByName(item))
        })
    }
}

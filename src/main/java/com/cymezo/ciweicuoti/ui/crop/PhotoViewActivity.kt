/*
 * Full-screen viewer for a cached bitmap. Callers start it with startPhotoViewActivity, passing a
 * cache name as the "cacheName" extra. initView reads that name, shows the bitmap looked up
 * through ImageUtils.getBitmapByName in photo_view, and rel_cancel closes the screen. initData is
 * empty.
 */
package com.cymezo.ciweicuoti.ui.crop

import android.content.Intent
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_photoview.*

class PhotoViewActivity : NoModeBeseActivity() {
    companion object {
        fun startPhotoViewActivity(activity: NoModeBeseActivity, name: String) {
            activity.startActivity(Intent(activity, PhotoViewActivity::class.java).putExtra("cacheName", name))
        }
    }

    private var name: String = ""

    override fun initVariableId(): Int = R.layout.activity_photoview

    override fun initView() {
        try {
            name = intent.getStringExtra("cacheName").toString()
        } catch (e: Exception) {
            ToastUtils.showLong("无法找到缓存图片，请重新启动APP")
            finish()
        }

        rel_cancel.setOnClickListener {
            finish()
        }
        photo_view.setImageBitmap(ImageUtils.getBitmapByName(name))

    }

    override fun onDestroy() {
        // Detaches the bitmap from photo_view before the base teardown.
        photo_view.setImageBitmap(null)
        super.onDestroy()
    }

    override fun initData() {


    }
}

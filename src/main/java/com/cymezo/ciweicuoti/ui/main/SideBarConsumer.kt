/*
 * Applies the side-bar response. When the entry has a name, image URL and web URL, it sets
 * DataFactory.isActShow, makes nv_button visible, loads the image into it with Glide and attaches
 * a SideBarClickListener.
 */
package com.cymezo.ciweicuoti.ui.main

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.SideBarBean

import io.reactivex.rxjava3.functions.Consumer

class SideBarConsumer(val activity: MainActivity) : Consumer<SideBarBean> {
    override fun accept(bean: SideBarBean) {
        if (bean.success!!) {
            // If success is false or any of the three fields is empty, the button and flag are
            // left unchanged.
            if (bean.data.entrance_name.isNotEmpty() && bean.data.img_url.isNotEmpty() && bean.data.web_url.isNotEmpty()) {
                DataFactory.isActShow = true
                activity.findViewById<ImageView>(R.id.nv_button).visibility = View.VISIBLE
                Glide.with(activity).load(bean.data.img_url)
                    .into(activity.findViewById<ImageView>(R.id.nv_button))
                activity.findViewById<ImageView>(R.id.nv_button)
                    .setOnClickListener(SideBarClickListener(this, bean))
            }
        }

    }

}

/*
 * A three-page intro pager with an indicator. The last page shows a start button, and the earlier
 * pages show a skip link. Both controls record that the intro was seen under "isFirstPage", open
 * MainV2Activity and close the intro.
 */
package com.cymezo.ciweicuoti.ui.other

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.ui.main.v2.MainV2Activity
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.Util
import kotlinx.android.synthetic.main.activity_pagview.*
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class PageActivity : NoModeBeseActivity() {


    /**
     * Holds the page views, built once in initView and reused by the adapter instead of being
     * inflated per position.
     */
    private val views = ArrayList<View>()

    override fun initView() {
        val datas =
            arrayOf(R.drawable.pag_1,R.drawable.pag_2,R.drawable.pag_3)
        // One full-size ImageView per drawable, loaded through Glide into views in display order.
        for (i in datas.indices) {
            val view = ImageView(this)

            Glide.with(Util.getContext()).load(datas[i]).into(view)

            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            views.add(view)
        }


        // 设置适配器


        vp.adapter = PreviewViewPgaerAdapter(views)
        // The ViewPager gets its adapter first, and the indicator is attached after that.
        indicator.setViewPager(vp)
    }

    /**
     * Writes the flag before finishing, so the intro is marked as seen whichever control was used.
     */
    private fun start(){
        startActivity(Intent(this,MainV2Activity::class.java))
        SPUtils.getInstance().put("isFirstPage",true)
        finish()
    }



    override fun initData() {
        // The start button is throttled for 1 s and the skip link for 300 ms. Either one stops a
        // burst of taps from launching the main screen twice.
        btn_start.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            start()
        }
        tv_next.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            start()
        }
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Index 2 is the last of the three drawables. If pages are added, this number has
                // to change with them.
                if (position == 2) {
                    btn_start.visibility = View.VISIBLE
                    tv_next.visibility = View.INVISIBLE
                }else{
                    btn_start.visibility = View.INVISIBLE
                    tv_next.visibility = View.VISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun initVariableId(): Int {
        return R.layout.activity_pagview
    }

    /**
     * Pages are the prebuilt views themselves. instantiateItem returns the view, so
     * isViewFromObject can compare by identity, and destroyItem removes that same view from the
     * container.
     */
    inner class PreviewViewPgaerAdapter<T : View>(private val mList: List<T>) :
        PagerAdapter() {


        override fun getCount(): Int {
            return mList.size
        }


        override fun isViewFromObject(view: View, any: Any): Boolean {
            return any === view
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(mList[position])
            return mList[position]
        }

        override fun destroyItem(container: ViewGroup, p: Int, obj: Any) {
            container.removeView(mList[p])
        }
    }
}

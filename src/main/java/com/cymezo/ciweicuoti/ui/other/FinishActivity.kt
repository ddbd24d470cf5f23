/*
 * The screen shown after a question is entered, or when the question screen is reached with
 * another type code. The "type" extra picks the title, image and buttons, and whether Back may
 * close the screen. Its buttons return home, open the print selection, or start another capture.
 * Before a new capture it checks the question count against the VIP limit.
 */
package com.cymezo.ciweicuoti.ui.other

import android.app.Activity
import android.content.Intent
import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.enum_.ShotEnum
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.print.PrintSelectActivity
import com.cymezo.ciweicuoti.ui.shot.ShotActivity
import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_finish.*
import java.util.concurrent.TimeUnit

class FinishActivity : NoModeBeseActivity() {

    /**
     * True only for non-zero type codes. While it is false, Back does nothing.
     */
    var isFinish = false

    override fun initView() {
        DataFactory.getSubject()
        DataFactory.getGradeArray_2()
        tv_title.paint.isFakeBoldText = true
    }

    /**
     * With type 0, Back is swallowed, so the user has to leave through one of the buttons.
     */
    override fun onBackPressed() {
        if (isFinish){
            finish()
        }


    }


    override fun initData() {

        // Type 0 keeps the layout defaults. Type 2 swaps the title and next text, hides print and
        // home, and shows back. Any other non-zero value does the same but uses the no_qw title
        // and the no_wq image.
        val code = intent.getIntExtra("type", 0)
        if (code == 2){
            isFinish = true
            tv_title.text = this.getString(R.string.finish_tv_title)
            btn_next.text = this.getString(R.string.btn_next)
            btn_print.visibility = View.GONE
            back.visibility = View.VISIBLE
            home.visibility = View.GONE

        }else{
            if (code != 0){
                isFinish = true
                DataFactory.getSubject()
                tv_title.text =  this.getString(R.string.no_qw)
                btn_next.text = this.getString(R.string.btn_next)
                img.setImageResource(R.mipmap.no_wq)
                btn_print.visibility = View.GONE
                back.visibility = View.VISIBLE
                home.visibility = View.GONE
            }

        }





        // App.removeActivity runs before finish, so other activities are closed along with this
        // one.
        btn_home.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            StatisticsSdk.submitTracking("A11")
            MobclickAgent.onEvent(Util.getContext(), "1-8-5-2-3-4-1-3")
            StatisticsSdk.clickEvent("录入成功-回到首页-点击", null)
            App.removeActivity()
            finish()
        }

        btn_print.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            MobclickAgent.onEvent(Util.getContext(), "1-8-5-2-3-4-1-2")
            StatisticsSdk.submitTracking("A10")
            StatisticsSdk.clickEvent("录入成功-查看错题-点击", null)
            App.removeActivity()
            // Opens print selection with true and -1. This screen then finishes, so Back from
            // there does not return here.
            PrintSelectActivity.startPrintSelectActivity(
                this,
                true,
                -1
            )
            finish()

        }

        btn_next.clicks().throttleFirst(350, TimeUnit.MILLISECONDS).subscribe {
            // Type 0 clears the cached images and returns to the existing shot screen through
            // App.backShotActivity, instead of starting a new one.
            if (code == 0){
                MobclickAgent.onEvent(Util.getContext(), "1-8-5-2-3-4-1-1")
                StatisticsSdk.clickEvent("录入成功-继续录入错题-点击", null)
                ImageUtils.removeAllCache()
                App.backShotActivity()
            }else{
                StatisticsSdk.submitTracking("A9")
                StatisticsSdk.clickEvent("错题本-录入错题-点击", null)
                // The limit is checked only when both subject and user info are loaded. If either
                // is null, the check is skipped and capture goes ahead.
                if (DataFactory.subjectInfo.value != null && DataFactory.userInfo.value != null){
                    // A non-VIP user (vip <= 0) whose count has reached MAX_QUERSTION gets the
                    // upgrade dialog. For example, if the limit were 50, a count of 50 with vip 0
                    // would be blocked.
                    if (DataFactory.subjectInfo.value!!.count >= Constants.MAX_QUERSTION && DataFactory.userInfo.value!!.vip <= 0){
                        BaseTipBottomSheets.tipsDialog.show(
                            getString(R.string.tips_title),
                            getString(R.string.count_out),
                            true,
                            null,
                            getString(R.string.go_open),
                            object : BaseTipBottomSheets.OnDialogButtonClickListener {
                                override fun onClick() {
                                    BaseTipBottomSheets.tipsDialog.dismiss()
                                    startActivity(Intent(this@FinishActivity,VipShopActivity::class.java))
                                }

                                override fun onCancel() {

                                }

                            }

                        )
                        // Leaves before finish(), so a blocked user stays on this screen behind
                        // the dialog.
                        return@subscribe
                    }
                }

                // Starts a new shot screen in EDIT mode with isUseMode -1.
                startActivity(
                    Intent(this, ShotActivity::class.java).putExtra(
                        "type",
                        ShotEnum.EDIT
                    ).putExtra("isUseMode", -1)
                )
            }

            // Runs for every path the limit check does not block, so this screen never stays under
            // the next one.
            finish()
        }
    }

    companion object {
        /**
         * 传0 继续录入，非0 时隐藏打印按钮并改为录入错题
         */
        fun startFinishActivity(acitivty: Activity , type : Int) {
            val intent = Intent(acitivty, FinishActivity::class.java)
            intent.putExtra("type",type)
            acitivty.startActivity(intent)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Requests a garbage collection and clears the shared image cache as the screen goes away.
        // The same cache is also cleared before returning to the shot screen.
        System.gc()
        ImageUtils.removeAllCache()
    }

    override fun initVariableId(): Int {
        return R.layout.activity_finish
    }
}

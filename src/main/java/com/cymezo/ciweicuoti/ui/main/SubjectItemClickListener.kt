/*
 * Handles taps on the subject list. Logged-out users, detected by a null userInfo value, go to
 * login. In edit mode, the 科目管理 item opens a name prompt that posts a new subject for the user's
 * grade, and any other item is deleted. Outside edit mode, 科目管理 is ignored, and other items open
 * PrintSelectActivity for that subject and record its id as ShotEditActivity's chosen subject.
 */
package com.cymezo.ciweicuoti.ui.main

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.login.LoginActivity
import com.cymezo.ciweicuoti.ui.print.PrintSelectActivity
import com.cymezo.ciweicuoti.ui.shot.ShotEditActivity
import com.cymezo.ciweicuoti.utils.dialog.FromSetBottomSheets

class SubjectItemClickListener(private val owner: SubjectInfoObserver) : OnItemClickListener {

    /**
     * int is the tapped position and indexes model.subjectData directly, so the adapter's
     * positions must match that list.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, int: Int) {
        if (DataFactory.userInfo.value == null) {
            owner.activity.startActivity(Intent(owner.activity, LoginActivity::class.java))
        } else {
            //判断是否处于可删除状态
            if (owner.activity.model.isDoChange.value!!) {
                //科目管理按钮在此状态下用于添加科目
                if ("科目管理" == owner.activity.model.subjectData[int].name) {
                    StatisticsSdk.clickEvent("首页-我的错题本-添加科目-点击", null)
                    FromSetBottomSheets.fromSetDialog.show(owner.activity, "请输入科目名称",
                        5,object : FromSetBottomSheets.OnDialogButtonClickListener{
                            override fun onClick(dialog_str: String) {
                                StatisticsSdk.clickEvent("请输入科目名称-输入内容-确定-点击", arrayOf(dialog_str, "", "", ""))
                                // The entered name is posted with the user's selected_grade.
                                // userInfo is read again at confirm time and must still be set.
                                FromSetBottomSheets.fromSetDialog.postSubject(
                                    dialog_str,
                                    DataFactory.userInfo.value!!.selected_grade
                                )
                                FromSetBottomSheets.fromSetDialog.dismiss()
                            }
                        })
                    return
                }
                owner.activity.deleteSubjectItem(owner.activity.model.subjectData[int])
                StatisticsSdk.clickEvent("首页-我的错题本-删除科目-点击", null)
            } else {
                //非删除状态下科目管理按钮不响应
                if ("科目管理" == owner.activity.model.subjectData[int].name) {
                    return
                }
                StatisticsSdk.clickEvent("首页-我的错题本-科目名称-点击", arrayOf(owner.activity.model.subjectData[int].name, "", "", ""))
                PrintSelectActivity.startPrintSelectActivity(owner.activity, false, owner.activity.model.subjectData[int].id)
                ShotEditActivity.subjectChoose = owner.activity.model.subjectData[int].id
            }
        }
    }

}

/*
 * Reports a failed grade-setting request with a short toast, ignoring the throwable itself.
 */
package com.cymezo.ciweicuoti.ui.main

import com.cymezo.ciweicuoti.utils.ToastUtils

import io.reactivex.rxjava3.functions.Consumer

object GradeSetErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        ToastUtils.showShort("年级设置失败")
    }
}

/*
 * Receives failures of the activity-entry request and ignores them silently.
 */
package com.cymezo.ciweicuoti.ui.main

import io.reactivex.rxjava3.functions.Consumer

/**
 * 主页面活动入口图 错误处理逻辑类
 */
object HomePageActivityErrorConsumer:Consumer<Throwable> {
    override fun accept(t: Throwable) {

    }
}

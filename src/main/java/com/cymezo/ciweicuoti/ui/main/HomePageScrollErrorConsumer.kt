/*
 * Receives failures of the scrolling-notice request and ignores them silently.
 */
package com.cymezo.ciweicuoti.ui.main

import io.reactivex.rxjava3.functions.Consumer

/**
 * 主页面顶部滚动通知栏 错误处理逻辑类
 */
object HomePageScrollErrorConsumer :Consumer<Throwable>{
    override fun accept(t: Throwable) {

    }
}

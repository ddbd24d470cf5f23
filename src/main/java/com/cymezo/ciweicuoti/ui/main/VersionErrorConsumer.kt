/*
 * Receives failures of the version-check request and ignores them silently.
 */
package com.cymezo.ciweicuoti.ui.main

import io.reactivex.rxjava3.functions.Consumer

/**
 * APP 版本检测 错误处理逻辑类
 */
object VersionErrorConsumer:Consumer<Throwable> {
    override fun accept(t: Throwable) {

    }
}

/*
 * An RxJava Consumer whose accept ignores its value; being open, subclasses can override accept.
 */
package com.cymezo.ciweicuoti.http

import io.reactivex.rxjava3.functions.Consumer

open class BaseConsumer<T> : Consumer<T> {
    lateinit var fn: String
    override fun accept(t: T) {
    }
}

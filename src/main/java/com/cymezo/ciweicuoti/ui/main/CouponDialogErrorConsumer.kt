/*
 * Error callback for an RxJava stream that receives any Throwable and discards it.
 */
package com.cymezo.ciweicuoti.ui.main

import io.reactivex.rxjava3.functions.Consumer

object CouponDialogErrorConsumer : Consumer<Throwable> {
    // Errors are ignored.
    override fun accept(it: Throwable) {
    }
}

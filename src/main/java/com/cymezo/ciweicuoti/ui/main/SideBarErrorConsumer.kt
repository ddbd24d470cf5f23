/*
 * Swallows errors from the side-bar request without any UI change.
 */
package com.cymezo.ciweicuoti.ui.main

import io.reactivex.rxjava3.functions.Consumer

object SideBarErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }
}

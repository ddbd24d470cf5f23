/*
 * Logs the failure message under the tag "error"; a null throwable or message logs "null".
 */
package com.cymezo.ciweicuoti.ui.main

import android.util.Log
import io.reactivex.rxjava3.functions.Consumer

object DeleteSubjectItemErrorConsumer : Consumer<Throwable>{
    override fun accept(err: Throwable?) {
        Log.e("error",err?.message.toString())
    }
}

package com.cymezo.ciweicuoti.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Toasts from any thread: the toast is posted to the main thread.
 */
object ToastUtils {

    @JvmStatic
    fun showShort(text: CharSequence?) = show(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(text: CharSequence?) = show(text, Toast.LENGTH_LONG)

    private fun show(text: CharSequence?, duration: Int) {
        if (text.isNullOrEmpty()) return
        mainThread { Toast.makeText(Util.getContext(), text, duration).show() }
    }
}

/** Runs the block on the main thread: at once when already there, else posted to it. */
fun mainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}

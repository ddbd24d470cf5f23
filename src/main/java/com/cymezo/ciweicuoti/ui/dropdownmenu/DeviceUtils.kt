/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.cymezo.ciweicuoti.ui.dropdownmenu

import android.content.Context

object DeviceUtils {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}

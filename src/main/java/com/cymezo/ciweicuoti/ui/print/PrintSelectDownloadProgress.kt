/*
 * Copies download progress onto the optional bar: the maximum comes from the total size and the
 * position from the downloaded size.
 */
package com.cymezo.ciweicuoti.ui.print

import android.widget.ProgressBar
import zlc.season.rxdownload4.Progress

class DownloadNext(private val bar: ProgressBar?):(Progress)->Unit{
    override fun invoke(progress: Progress) {
        bar?.max = progress.totalSize.toInt()
        bar?.progress = progress.downloadSize.toInt()
    }
}

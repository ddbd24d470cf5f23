/*
 * Sends an existing PDF file to the Android print framework and reports the job's state with a
 * toast. doPrintJob hands PrintManager an adapter. In onLayout the adapter declares a document of
 * unknown page count, and in onWrite it copies the file's bytes unchanged into the descriptor the
 * framework supplies. The returned job is kept in the object so that onFinish can check it after
 * writing ends.
 */
package com.cymezo.ciweicuoti.ui.print

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import com.cymezo.ciweicuoti.utils.ToastUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object PDFPrintService {
    /**
     * Set false when a print starts and true once onWrite begins.
     */
    private var isStart = false
    private var job: PrintJob? = null
    fun doPrintJob(activity: Activity, PDFFile: File) {
        isStart = false
        val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        job = printManager.print("Printing credentials document", MyPrintDocumentAdapter(PDFFile),
            null)
    }

    class MyPrintDocumentAdapter(val PDFFile: File) : PrintDocumentAdapter() {
        /**
         * The first attributes are the old ones and the second the new ones. The layout is
         * reported as changed when they differ, which makes the framework request a fresh write.
         */
        override fun onLayout(printAttributes: PrintAttributes, printAttributes1: PrintAttributes,
                              cancellationSignal: CancellationSignal,
                              layoutResultCallback: LayoutResultCallback,
                              bundle: Bundle) {
            if (cancellationSignal.isCanceled) {
                layoutResultCallback.onLayoutCancelled()
            } else {
                val builder = PrintDocumentInfo.Builder(PDFFile.name)
                builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(
                    PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build()
                layoutResultCallback.onLayoutFinished(builder.build(),
                    printAttributes1 != printAttributes)
            }
        }

        override fun onWrite(pageRanges: Array<PageRange>?,
                             parcelFileDescriptor: ParcelFileDescriptor?,
                             cancellationSignal: CancellationSignal?,
                             writeResultCallback: WriteResultCallback?) {
            isStart = true
            var `is`: FileInputStream? = null
            var os: FileOutputStream? = null
            try {
                `is` = FileInputStream(PDFFile)
                os = FileOutputStream(parcelFileDescriptor!!.fileDescriptor)
                val buffer = ByteArray(1024 * 1024)
                var readSize = 0
                // Copies in 1 MiB chunks until a read returns end of file (-1) or the job is
                // cancelled.
                while (!cancellationSignal!!.isCanceled && `is`.read(
                        buffer).also { readSize = it } > 0) {
                    os.write(buffer, 0, readSize)
                }
                if (cancellationSignal!!.isCanceled) {
                    writeResultCallback!!.onWriteCancelled()
                } else {
                    // The file is written whole, so the result claims all pages whatever ranges
                    // were requested.
                    writeResultCallback!!.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                }
            } catch (e: IOException) {
                writeResultCallback!!.onWriteFailed(e.message)
            } finally {
                try {
                    `is`?.close()
                } catch (e: IOException) {
                }
                try {
                    os?.close()
                } catch (e: IOException) {
                }
            }
        }

        override fun onFinish() {
            val h: Handler = Handler()
            // The job state is read 500 ms after onFinish. A job that is neither started nor
            // cancelled by then shows no toast.
            h.postDelayed({
                if (job != null) {
                    if (job!!.isStarted()) {
                        ToastUtils.showShort("开始打印...")
                    } else if (job!!.isCancelled()) {
                        ToastUtils.showShort("取消打印")
                    }
                }
            }, 500)
        }
    }
}

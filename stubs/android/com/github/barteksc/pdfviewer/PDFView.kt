// Small working replacement for barteksc's PDFView (not served here): a scrolling list of a PDF
// file's pages, each rendered to the view's width with android.graphics.pdf.PdfRenderer.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File

/**
 * Unlike barteksc's PDFView, a RelativeLayout that renders through PdfiumAndroid with pinch and
 * double-tap zoom, this is a RecyclerView of page images and cannot zoom.
 */
class PDFView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var renderer: PdfRenderer? = null

    init {
        layoutManager = LinearLayoutManager(context)
    }

    fun fromFile(file: File) = Configurator(file)

    inner class Configurator(private val file: File) {
        /** Opens the file and shows its pages; a file that can't be opened shows none. */
        fun load() {
            close()
            try {
                renderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
            } catch (e: Exception) {
                // The library hands such failures to an onError listener; here they only reach the
                // log.
                Log.e("PDFView", "Cannot open $file", e)
            } catch (e: LinkageError) {
                // PdfRenderer needs the platform's native PDF library (Robolectric has none).
                Log.e("PDFView", "No PDF renderer here", e)
            }
            adapter = PageAdapter()
        }
    }

    private inner class PageHolder(val image: ImageView) : ViewHolder(image)

    private inner class PageAdapter : Adapter<PageHolder>() {
        override fun getItemCount() = renderer?.pageCount ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val image = ImageView(parent.context)
            image.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            image.adjustViewBounds = true
            return PageHolder(image)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val pdf = renderer ?: return
            val page = pdf.openPage(position)
            val w = if (width > 0) width else resources.displayMetrics.widthPixels
            val h = (w.toLong() * page.height / page.width).toInt()
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            page.close()
            holder.image.setImageBitmap(bitmap)
        }
    }

    private fun close() {
        renderer?.close()
        renderer = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adapter = null
        close()
    }
}

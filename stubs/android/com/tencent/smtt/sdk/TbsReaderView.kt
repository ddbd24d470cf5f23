// Replacement for TBS's TbsReaderView (tbssdk 44286 is served, but its TbsReaderView constructor always
// throws IllegalAccessError "Current SDK not support TbsReaderView.", on devices and under Robolectric):
// shows a .docx file's paragraphs, their text and the pictures they hold, in a scrolling column.
package com.tencent.smtt.sdk

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.util.Xml
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.util.zip.ZipFile

/**
 * Unlike TBS's reader, which through its plugin opens doc, xls, ppt, pdf and txt files among
 * others and reports events through the callback, this view accepts only .docx in preOpen and
 * never keeps or calls the callback.
 */
class TbsReaderView(context: Context, callback: ReaderCallback?) : FrameLayout(context) {

    interface ReaderCallback {
        fun onCallBackAction(action: Int?, data: Any?, extra: Any?)
    }

    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        addView(ScrollView(context).apply { addView(column, MATCH_PARENT, WRAP_CONTENT) }, MATCH_PARENT, MATCH_PARENT)
    }

    /** Whether files with this extension can be shown: only Word's .docx. */
    fun preOpen(ext: String, download: Boolean): Boolean = ext.equals("docx", ignoreCase = true)

    /** Shows the file at the bundle's "filePath"; a file that can't be read shows nothing. */
    fun openFile(bundle: Bundle) {
        column.removeAllViews()
        val path = bundle.getString("filePath") ?: return
        try {
            ZipFile(File(path)).use { show(it) }
        } catch (e: Exception) {
            Log.e("TbsReaderView", "Cannot read $path", e)
        }
    }

    fun onStop() {
        column.removeAllViews()
    }

    private fun show(zip: ZipFile) {
        val images = relationships(zip)
        val parser = plainParser()
        val document = zip.getEntry("word/document.xml") ?: return
        zip.getInputStream(document).use { input ->
            parser.setInput(input, "UTF-8")
            val text = StringBuilder()
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    // Only runs of text, tabs, breaks and embedded pictures are read, so tables,
                    // lists and styling come out as plain text in paragraph order rather than laid
                    // out as the real reader shows them.
                    XmlPullParser.START_TAG -> when (parser.name) {
                        "w:t" -> text.append(parser.nextText())
                        "w:tab" -> text.append('\t')
                        "w:br" -> text.append('\n')
                        "a:blip" -> images[parser.getAttributeValue(null, "r:embed")]?.let {
                            addText(text)
                            addImage(zip, "word/$it")
                        }
                    }
                    XmlPullParser.END_TAG -> if (parser.name == "w:p") addText(text)
                }
            }
        }
    }

    /** The document's relationship ids and the files they point at (relative to word/). */
    private fun relationships(zip: ZipFile): Map<String, String> {
        val map = HashMap<String, String>()
        val entry = zip.getEntry("word/_rels/document.xml.rels") ?: return map
        zip.getInputStream(entry).use { input ->
            val parser = plainParser()
            parser.setInput(input, "UTF-8")
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Relationship") {
                    val id = parser.getAttributeValue(null, "Id")
                    val target = parser.getAttributeValue(null, "Target")
                    if (id != null && target != null) map[id] = target.removePrefix("/word/")
                }
            }
        }
        return map
    }

    /** A parser that keeps the prefixes in names ("w:t", "r:embed"). */
    private fun plainParser(): XmlPullParser =
        Xml.newPullParser().apply { setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false) }

    private fun addText(text: StringBuilder) {
        if (text.isBlank()) {
            text.setLength(0)
            return
        }
        column.addView(TextView(context).apply {
            this.text = text.toString()
            setTextColor(0xFF333333.toInt())
            setPadding(24, 8, 24, 8)
        }, MATCH_PARENT, WRAP_CONTENT)
        text.setLength(0)
    }

    private fun addImage(zip: ZipFile, name: String) {
        val entry = zip.getEntry(name) ?: return
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        zip.getInputStream(entry).use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= resources.displayMetrics.widthPixels) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val bitmap = zip.getInputStream(entry).use { BitmapFactory.decodeStream(it, null, options) } ?: return
        column.addView(ImageView(context).apply {
            adjustViewBounds = true
            setImageBitmap(bitmap)
        }, MATCH_PARENT, WRAP_CONTENT)
    }
}

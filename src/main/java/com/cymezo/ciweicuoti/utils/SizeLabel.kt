/*
 * As Html.fromHtml reaches each unknown tag it calls handleTag. An opening <size> records where
 * its text starts, and the closing tag spans from there to the current end of the output.
 */
package com.cymezo.ciweicuoti.utils

import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import org.xml.sax.XMLReader

/** An Html.TagHandler that sets the text inside <size>…</size> to [size] dp. */
class SizeLabel(private val size: Int) : Html.TagHandler {
    private var start = 0

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
        if (!tag.equals("size", ignoreCase = true)) return
        if (opening) {
            start = output.length
        } else {
            // true makes the size count as dp rather than px.
            output.setSpan(AbsoluteSizeSpan(size, true), start, output.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/*
 * Hides the soft keyboard for an activity and shows it for an edit text, both through the input
 * method service.
 */
package com.cymezo.ciweicuoti.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeybordUtil {

    fun hideKeyboard(activity: Activity) {
        // Falls back to the decor view, so a window token exists even when nothing has focus.
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showSoftInput(context: Context, editText: EditText) {
        // The field is made focusable and given focus first, because the keyboard opens for the
        // focused view.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}

/*
 * Handles the share-title dialog. Confirming passes the entered title to the model's shareWq; its
 * callback logs the event, closes the title dialog and opens a web share built from the reply's
 * app name, content and link.
 */
package com.cymezo.ciweicuoti.ui.print

import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.entity.ActivitySharebean
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.utils.dialog.ShareSetBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.TextSetDialog

class ShareNameListener(private val activity: PrintSelectActivity):TextSetDialog.OnDialogButtonClickListener{
    override fun onClick(string: String) {
        activity.model.shareWq(string) {
            StatisticsSdk.submitAppEventTracking("Edit_title", "Confirm_title",string)
            TextSetDialog.textSetDialog.dismiss()
            // Each field is turned into text through a template, so a missing map key becomes the
            // text "null" rather than failing.
            ShareSetBottomSheets.shareDialog.webShare(activity,ActivitySharebean("${it.data["app_name"]}", "${it.data["content"]}", Constants.photo_url, "${it.data["url_link"]}"))
        }
    }

    override fun onCancel() {
        // Cancelling only logs the event, with an empty label.
        StatisticsSdk.submitAppEventTracking("Edit_title", "Cancel_title","")
    }
}

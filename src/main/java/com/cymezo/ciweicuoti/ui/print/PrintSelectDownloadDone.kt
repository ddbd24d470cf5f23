/*
 * Runs when the test-paper download finishes. It stores the local file in DataFactory.answerFils
 * under "test_paper", resets the bar, closes the progress dialog and opens PrintPreviewActivity
 * with the activity's file name and the entity id.
 */
package com.cymezo.ciweicuoti.ui.print

import android.content.Intent
import android.widget.ProgressBar
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.WoldEntity
import zlc.season.rxdownload4.file

class DownloadComplete(private val entity: WoldEntity, private val bar: ProgressBar?, private val activity: PrintSelectActivity):()->Unit{
    override fun invoke() {
        val file = entity.test_paper.file()
        DataFactory.answerFils["test_paper"] = file
        bar?.progress = 0
        activity.progressDialog?.dismiss()
        activity.startActivity(Intent(activity, PrintPreviewActivity::class.java)
            .putExtra("fileName", activity.fileName)
            .putExtra("id", entity.id))
    }
}

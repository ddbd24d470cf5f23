/*
 * Runs the print records, print preview and question editor screens against questions filed
 * through PrintFixture and papers made through the app's HttpFactory calls. The paper helper
 * builds a named paper from all of a user's questions. The tests then drive rows and dialogs and
 * check the papers, files and questions stored on TestServer. CapturingPrintManager replaces the
 * platform print service for the preview test, so the adapter handed to it can be inspected.
 */
package com.cymezo.ciweicuoti.ui.print

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.server.User
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PrintPaperActivitiesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Makes a paper of the user's questions through the app's own call and returns its id. */
    private fun paper(user: User): Int {
        // Every question the user has goes into the paper. The id starts at 0, and the wait lasts
        // until the callback sets the id the server gave.
        val ids = TestServer.store.questionsOf(user).map { it.id }
        val body = Gson().toJson(mapOf("wrong_question_id_list" to ids, "name" to "单元测验", "with_answer" to true))
        var id = 0
        HttpFactory.print(body.toRequestBody("application/json".toMediaTypeOrNull()), { id = it.data.id }, { throw it })
        assertTrue(TestServer.waitFor { id != 0 })
        return id
    }

    @Test
    fun recordsOpenAPaperAndDeleteIt() {
        val user = PrintFixture.visitor()
        PrintFixture.file(user, 1)
        val id = paper(user)
        val activity = Robolectric.buildActivity(PrintRecordActivity::class.java).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(TestServer.waitFor { rows.adapter?.itemCount == 1 })

        rows.click(0)
        // The wait here is ten seconds. The preview must get the paper id, and the file stored
        // under test_paper must be named after the paper.
        assertTrue(TestServer.waitFor(10000) { shadowOf(activity).peekNextStartedActivity() != null })
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(PrintPreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(id, preview.getIntExtra("id", 0))
        assertTrue(DataFactory.answerFils["test_paper"]!!.name.startsWith("单元测验"))

        // The test enters select mode, marks one row, then deletes and confirms; afterwards the
        // server must hold no paper for this user.
        activity.findViewById<TextView>(R.id.select).performClick()
        rows.click(0)
        activity.findViewById<Button>(R.id.delete).performClick()
        latestDialog().findViewById<Button>(R.id.btn_ok).performClick()
        assertTrue(TestServer.waitFor { TestServer.store.papers.none { it.user == user.id } })
    }

    @Test
    @Config(shadows = [CapturingPrintManager::class])
    fun previewPrintsThePdfAndSendsTheDocxToAnotherApp() {
        val user = PrintFixture.visitor()
        PrintFixture.file(user, 1)
        val id = paper(user)
        val paper = TestServer.store.papers.single { it.id == id }
        // the screen before has downloaded the DOCX
        val docx = File(context.externalCacheDir, "paper.docx").apply { writeBytes(TestServer.store.files[paper.docx]!!.bytes) }
        DataFactory.answerFils["test_paper"] = docx
        val activity = Robolectric.buildActivity(PrintPreviewActivity::class.java,
            Intent(context, PrintPreviewActivity::class.java).putExtra("id", id)).setup().get()

        // The PDF is expected in the public Downloads folder under the same file name as the
        // server's pdf path.
        val pdf = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), File(paper.pdf).name)
        assertTrue(TestServer.waitFor(10000) { pdf.exists() })
        shadowOf(Looper.getMainLooper()).idle() // the path reaches the screen through postValue
        activity.findViewById<Button>(R.id.btn_print).performClick()
        // The last adapter the shadow captured must be the PDF adapter pointing at that downloaded
        // file.
        assertEquals(pdf, (CapturingPrintManager.adapters.last() as PDFPrintService.MyPrintDocumentAdapter).PDFFile)

        // With this package installed, the lin_wps row sends it an ACTION_VIEW intent with the
        // msword MIME type.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "cn.wps.moffice_eng" })
        activity.findViewById<Button>(R.id.btn_down).performClick()
        latestDialog().findViewById<LinearLayout>(R.id.lin_wps).performClick()
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals("cn.wps.moffice_eng", sent.`package`)
        assertEquals("application/msword", sent.type)
    }

    @Test
    fun editsOneQuestionAndSavesIt() {
        val user = PrintFixture.visitor()
        val question = PrintFixture.file(user, 1, stems = 2).single()
        val lists = Robolectric.buildActivity(PrintSelectActivity::class.java,
            Intent(context, PrintSelectActivity::class.java).putExtra("type", true).putExtra("subject", -1)).setup()
        val list = lists.get()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_print)
        assertTrue(TestServer.waitFor { rows.adapter?.itemCount == 1 })
        // a tag added in the list's drawer, then another in the editor, through the sheet they share
        list.findViewById<ImageButton>(R.id.btn_tags).performClick()
        // While no tags exist, position 0 of the drawer's tag list is the add entry, and addTag
        // then fills and submits the sheet.
        list.findViewById<RecyclerView>(R.id.recyclerTags).click(0) // "add"
        addTag("计算")
        rows.row(0).findViewById<Button>(R.id.btn_to_edit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The editor is built from the intent the list started, after the main looper has run the
        // click.
        val edits = Robolectric.buildActivity(PrintEditInfoActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        val edit = edits.get()
        // The new tag now sits at position 0, so the add entry has moved to position 1.
        edit.findViewById<RecyclerView>(R.id.recycler_tags).click(1) // "add", after 计算
        addTag("易错")

        // These steps set degree 3, write the note and pick the tag at position 0. They then
        // remove the second stem once the dialog is confirmed.
        edit.findViewById<RadioButton>(R.id.radio3).performClick()
        edit.findViewById<EditText>(R.id.ed_text).setText("记得复习")
        edit.findViewById<RecyclerView>(R.id.recycler_tags).click(0)
        val stems = edit.findViewById<RecyclerView>(R.id.recycler_stem)
        stems.row(1).findViewById<ImageButton>(R.id.stem_delete).performClick()
        latestDialog().findViewById<Button>(R.id.btn_ok).performClick()
        assertEquals(1, stems.adapter!!.itemCount)
        // two turns of the stem, each uploaded before the next
        assertTrue(TestServer.waitFor { ImageUtils.getBitmapByName(edit.stemImgList[0] as String) != null })
        repeat(2) {
            val before = edit.bean.stem_path[0]
            Thread.sleep(400) // past the button's 350 ms click throttle
            stems.row(0).findViewById<ImageButton>(R.id.btn_rotate).performClick()
            // A turn is complete when stem_path[0] is neither non nor the path it had before, so
            // each turn's upload ends before the next begins.
            assertTrue(TestServer.waitFor { edit.bean.stem_path[0] !in listOf("non", before) })
        }
        edit.findViewById<Button>(R.id.btn_in_next).performClick()

        assertTrue(TestServer.waitFor { question.degree == 3 })
        assertEquals("记得复习", question.note)
        assertEquals(listOf(user.tags[0].first), question.tags)
        val stem = TestServer.store.files[question.stemPath.single()]!!.bytes
        // Worked through: the 32 by 16 upload turned twice becomes 16 by 32 and then 32 by 16, so
        // the stored stem is 32 wide.
        assertEquals(32, BitmapFactory.decodeByteArray(stem, 0, stem.size).width) // a half turn: wide again

        // Logging out with the editor open, then destroying both screens, must not throw.
        DataFactory.logOut() // signed out with the editor open
        shadowOf(Looper.getMainLooper()).idle()
        edits.destroy() // back to the list, then leave it
        lists.destroy()
    }

    /** Types [name] into the open tag sheet and submits it, until the app holds the new tag. */
    private fun addTag(name: String) {
        // The sheet is fetched again as the latest dialog for each step. The wait ends once
        // DataFactory's tag list holds name.
        latestDialog().findViewById<EditText>(R.id.ed_from).setText(name)
        latestDialog().findViewById<View>(R.id.button).performClick()
        assertTrue(TestServer.waitFor { DataFactory.tagList.value?.data?.any { it.name == name } == true })
    }
}

/** The device's print service: keeps the documents handed to it (Robolectric has none). */
@Implements(PrintManager::class)
class CapturingPrintManager {
    /**
     * Replaces PrintManager.print: the adapter is recorded and no PrintJob is returned.
     */
    @Implementation
    fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        adapters.add(adapter)
        return null
    }

    companion object {
        /**
         * Shared by every test in the process and only ever appended to, so a test reads the last
         * entry.
         */
        val adapters = ArrayList<PrintDocumentAdapter>()
    }
}

/*
 * Robolectric tests that drive the print selection screen and the share list against the
 * in-process TestServer. Each test files questions for a fresh visitor through PrintFixture and
 * opens the screen with open(). It then waits for the list to reach an expected row count and
 * presses buttons, drawer cells and the latest dialog. Results are checked in TestServer.store, in
 * the user's data or in DataFactory.inMemoryCache. The file-level helpers lay a RecyclerView out
 * so that its rows can be clicked, and latestDialog() picks up whichever dialog a click has just
 * opened.
 */
package com.cymezo.ciweicuoti.ui.print

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PrintSelectActivityTest {

    /**
     * Starts the screen through create, start and resume with "type" = true and "subject" = -1.
     * The caller's block is applied after these defaults, so its putExtra calls replace them, as
     * move() does with "type".
     */
    private fun open(intent: Intent.() -> Unit = {}): PrintSelectActivity {
        // An earlier test's list screen is never destroyed, so its rows would stay in the shared
        // cache (a closed screen clears them) and could pass for this user's list before it comes.
        DataFactory.inMemoryCache.clear()
        return Robolectric.buildActivity(
            PrintSelectActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PrintSelectActivity::class.java)
                .putExtra("type", true).putExtra("subject", -1).apply(intent)
        ).setup().get()
    }

    /**
     * The question list; its adapter's item count is what the waits below compare against.
     */
    private fun PrintSelectActivity.rows() = findViewById<RecyclerView>(R.id.recycler_print)

    /**
     * Returns TestServer.waitFor's Boolean, so callers wrap it in assertTrue. Until the adapter is
     * set, the ?. comparison stays false rather than throwing.
     */
    private fun PrintSelectActivity.loaded(count: Int) = TestServer.waitFor { rows().adapter?.itemCount == count }

    @Test
    fun listsTheQuestionsAndFiltersThemByMastery() {
        val user = PrintFixture.visitor()
        PrintFixture.file(user, 1, 3)
        val activity = open()
        assertTrue(activity.loaded(2))

        // drawer: mastery "已掌握" (position 3 of 全部/未掌握/略掌握/已掌握), then apply
        activity.findViewById<RecyclerView>(R.id.recyclerMasterys).click(3)
        activity.findViewById<Button>(R.id.checkOk).performClick()
        assertTrue(activity.loaded(1))
        // inMemoryCache holds the rows now shown, so after the filter its single entry must be the
        // one with degree 3.
        assertEquals(3, DataFactory.inMemoryCache[0].degree)

        // reset brings every question back
        activity.findViewById<Button>(R.id.reset).performClick()
        Thread.sleep(400) // past the buttons' 350 ms click throttle
        activity.findViewById<Button>(R.id.checkOk).performClick()
        assertTrue(activity.loaded(2))
    }

    @Test
    fun addsAndDeletesATagInTheDrawer() {
        val user = PrintFixture.visitor()
        PrintFixture.file(user, 1)
        val activity = open()
        assertTrue(activity.loaded(1))
        val tags = activity.findViewById<RecyclerView>(R.id.recyclerTags)

        activity.findViewById<ImageButton>(R.id.btn_tags).performClick() // edit mode
        tags.click(tags.adapter!!.itemCount - 1) // the "add" cell
        latestDialog().findViewById<EditText>(R.id.ed_from).setText("易错")
        latestDialog().findViewById<View>(R.id.button).performClick()
        // Waits on both the server and the drawer: two cells here are the new tag plus the add
        // cell that edit mode keeps last.
        assertTrue(TestServer.waitFor { user.tags.any { it.second == "易错" } && tags.adapter!!.itemCount == 2 })

        // In edit mode, tapping a tag asks for confirmation, and btn_ok on that dialog deletes it
        // on the server.
        tags.click(0)
        latestDialog().findViewById<Button>(R.id.btn_ok).performClick()
        assertTrue(TestServer.waitFor { user.tags.isEmpty() })
    }

    @Test
    fun deletesOneSelectedQuestionAndBatchEditsAnother() {
        val user = PrintFixture.visitor()
        PrintFixture.file(user, 1, 1, subject = 2) // 数学, not the grade's first subject
        val activity = open()
        assertTrue(activity.loaded(2))

        // The id is read before deleting, because the cache row is gone once the list reloads.
        val first = DataFactory.inMemoryCache[0].id
        activity.rows().click(0)
        activity.findViewById<TextView>(R.id.btn_delete).performClick()
        latestDialog().findViewById<Button>(R.id.btn_ok).performClick()
        // Checks the server first, then that the list was read again down to one row.
        assertTrue(TestServer.waitFor { TestServer.store.questionsOf(user).none { it.id == first } })
        assertTrue(activity.loaded(1))

        activity.rows().click(0)
        activity.findViewById<Button>(R.id.btn_change).performClick()
        latestDialog().findViewById<RadioButton>(R.id.radio3).performClick()
        latestDialog().findViewById<Button>(R.id.btn_ok).performClick()
        // radio3 in the batch-edit dialog leads to degree 3 on the stored question.
        assertTrue(TestServer.waitFor { TestServer.store.questionsOf(user).single().degree == 3 })
        assertEquals(2, TestServer.store.questionsOf(user).single().subject) // the untouched subject stays
    }

    @Test
    fun movesSelectedQuestionsToAnotherReviewGroup() {
        val user = PrintFixture.visitor()
        val question = PrintFixture.file(user, 1).single()
        // from the group titled [title], [choice] ticked, then 确定 moves the question to [group]
        fun move(title: Int, choice: Int, group: String) {
            val activity = open {
                putExtra("type", false).putIntegerArrayListExtra("array", arrayListOf(question.id))
                    .putExtra("title", RuntimeEnvironment.getApplication().getString(title)).putExtra("is_subject", false)
            }
            assertTrue(activity.loaded(1))
            activity.rows().click(0)
            activity.findViewById<Button>(R.id.btn_change).performClick()
            latestDialog().findViewById<RadioButton>(choice).performClick()
            latestDialog().findViewById<Button>(R.id.button).performClick()
            // question.review is the server's own object, so the wait sees the server's change
            // directly.
            assertTrue(TestServer.waitFor { question.review == group })
            assertTrue(activity.loaded(0)) // the group it left, read again
        }
        question.review = "future_review" // put off by the server
        move(R.string.future_review, R.id.radio2, "today_review")
        move(R.string.today_review, R.id.radio1, "reviewed") // radio1 (已复习) is shown ticked already
    }

    @Test
    fun sharesASelectionAndManagesTheShareList() {
        val user = PrintFixture.visitor()
        val question = PrintFixture.file(user, 1).single()
        val activity = open()
        assertTrue(activity.loaded(1))

        activity.rows().click(0)
        activity.findViewById<TextView>(R.id.btn_share).performClick()
        latestDialog().findViewById<EditText>(R.id.ed_from).setText("周末练习")
        latestDialog().findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(TestServer.waitFor { TestServer.store.shares.any { it.user == user.id && it.title == "周末练习" } })
        // After the share is stored, a share sheet dialog is still on screen rather than the
        // screen going back.
        assertTrue(latestDialog().isShowing) // the share sheet

        // A fresh share list screen, which loads this user's single share from the server.
        val list = Robolectric.buildActivity(PrintShareListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(TestServer.waitFor { rows.adapter?.itemCount == 1 })
        rows.click(0)
        // nextStartedActivity also removes the intent from the queue, so it is read only once.
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(PrintSelectActivity::class.java.name, opened.component!!.className)
        assertEquals(arrayListOf(question.id), opened.getIntegerArrayListExtra("array"))
        // opened from the share list, its print buttons stay after a recreation (the rotate button)
        val shared = Robolectric.buildActivity(PrintSelectActivity::class.java, opened).setup().recreate().get()
        assertTrue(shared.loaded(1))
        // rel_print holds the print buttons that must survive recreate().
        assertEquals(View.VISIBLE, shared.findViewById<View>(R.id.rel_print).visibility)

        // select switches the list to selection mode, so the next row tap marks the share instead
        // of opening it.
        list.findViewById<TextView>(R.id.select).performClick()
        rows.click(0)
        list.findViewById<Button>(R.id.delete).performClick()
        latestDialog().findViewById<Button>(R.id.btn_ok).performClick()
        assertTrue(TestServer.waitFor { TestServer.store.shares.none { it.user == user.id } })
    }

    @Test
    fun makesAPaperDownloadsItAndOpensThePreview() {
        val user = PrintFixture.visitor()
        PrintFixture.file(user, 1)
        // Storage permissions are granted before the screen starts, since the paper is downloaded
        // to storage.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = open()
        assertTrue(activity.loaded(1))

        activity.rows().click(0)
        activity.findViewById<Button>(R.id.btn_print).performClick()
        latestDialog().findViewById<EditText>(R.id.ed_from).setText("期中复习")
        latestDialog().findViewById<TextView>(R.id.tv_ok).performClick()
        // Passes a longer wait than the other calls, because the paper has to be made and
        // downloaded before the preview starts.
        assertTrue(TestServer.waitFor(10000) { shadowOf(activity).peekNextStartedActivity() != null })
        val preview = shadowOf(activity).nextStartedActivity
        val paper = TestServer.store.papers.single { it.user == user.id }
        assertEquals("期中复习", paper.name)
        assertEquals(PrintPreviewActivity::class.java.name, preview.component!!.className)
        // The preview gets the stored paper's id; a missing extra would read 0 and fail.
        assertEquals(paper.id, preview.getIntExtra("id", 0))
        // !! fails the test if no "test_paper" entry was recorded, and length() > 0 shows the
        // downloaded file is not empty.
        assertTrue(DataFactory.answerFils["test_paper"]!!.length() > 0)
    }
}

/** The row at [position], after laying the list out at a size that holds every row. */
fun RecyclerView.row(position: Int): View {
    // An exact 1080×4000 measure and layout make the RecyclerView bind its holders, which it does
    // not do without a layout pass here. A row placed below 4000 px would get no holder, and !!
    // would throw.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun RecyclerView.click(position: Int) = row(position).performClick()

/**
 * ShadowDialog reports the most recently created dialog, so each call must come after the click
 * that opens the wanted one.
 */
fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

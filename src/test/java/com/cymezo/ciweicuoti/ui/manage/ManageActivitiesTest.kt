/*
 * Drives the subject and source management screens under Robolectric and checks both the lists on
 * screen and the user records TestServer holds. Each test signs in through Home.signIn and builds
 * the activity. It then taps rows through tap and presses buttons. Finally it polls with
 * TestServer.waitFor until the stored user or DataFactory's live data shows the change. Saving is
 * judged on the stored user, not only on the adapters.
 */
package com.cymezo.ciweicuoti.ui.manage

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.ui.main.Home
import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManageActivitiesTest {
    companion object {
        /**
         * Reading a property initializes the TestServer object when this class is loaded, before
         * any test method runs.
         */
        init { TestServer.base }
    }

    private fun tap(list: RecyclerView, position: Int) {
        // A fixed 1080 by 2000 measure and layout makes the RecyclerView bind holders for the rows
        // that fit. Without a layout pass, findViewHolderForAdapterPosition returns null and the
        // !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun subjectsMoveBetweenTheListsACustomOneIsAddedAndSaveSendsTheChoice() {
        val user = Home.signIn()
        val screen = Robolectric.buildActivity(SubjectManageActivity::class.java).setup().get()
        val chosen = screen.findViewById<RecyclerView>(R.id.recycler_subject)
        val others = screen.findViewById<RecyclerView>(R.id.recycler_subject_none)
        // The chosen list starts with five subjects. The custom entry is expected last among the
        // unselected ones, which is why the tap below uses the last position.
        assertEquals(5, chosen.adapter!!.itemCount)
        assertEquals("自定义", DataFactory.subjectInfo.value!!.unselected.last().name)
        tap(others, others.adapter!!.itemCount - 1)                // 自定义
        val sheet = Home.latestDialog()!!
        sheet.findViewById<EditText>(R.id.ed_from).setText("书法")
        sheet.findViewById<View>(R.id.button).performClick()
        // Both sides must agree. The server user holds the new custom subject, and the refreshed
        // subject info lists it as either selected or unselected.
        assertTrue(TestServer.waitFor { user.custom.any { it.name == "书法" } && DataFactory.subjectInfo.value!!.let { s ->
            (s.selected + s.unselected).any { it.name == "书法" } } })

        Home.pass()
        // The count is taken after the custom subject is added, so the drop of one checks only the
        // tap.
        val before = chosen.adapter!!.itemCount
        tap(chosen, 0)                                             // 语文 leaves the chosen list
        assertEquals(before - 1, chosen.adapter!!.itemCount)
        screen.findViewById<Button>(R.id.btn_save).performClick()
        // The save is judged on the server: entry 1 of the user's selection must no longer hold id
        // 1 while still holding id 2.
        assertTrue(TestServer.waitFor { user.selected[1]?.let { 1 !in it && 2 in it } == true })
        assertTrue(screen.isFinishing)
    }

    @Test
    fun sourcesAreRemovedAndSavedAndTheFreeLimitLeadsToTheVipShop() {
        val user = Home.signIn()
        val screen = Robolectric.buildActivity(FromManageActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_from)
        // The source list fills from the server after setup, so its four rows are awaited before
        // the first is tapped away.
        assertTrue(TestServer.waitFor { list.adapter?.itemCount == 4 })
        tap(list, 0)
        screen.findViewById<Button>(R.id.btn_save).performClick()
        assertTrue(TestServer.waitFor { user.sources.map { it.second } == listOf("作业", "考试", "辅导书") })

        // Adding straight to the stored user brings the count to five without going through the
        // screen.
        listOf("竞赛", "练习").forEach { user.sources.add(TestServer.store.id() to it) }   // five: the free limit
        val again = Robolectric.buildActivity(FromManageActivity::class.java).setup().get()
        assertTrue(TestServer.waitFor { DataFactory.wrongSource.value?.size == 5 })
        again.findViewById<Button>(R.id.add_from).performClick()                // a new, unsaved source
        Home.latestDialog()!!.findViewById<EditText>(R.id.ed_from).setText("错题集")
        Home.latestDialog()!!.findViewById<View>(R.id.button).performClick()
        // The sheet's new source shows at once as a sixth row, though nothing is stored yet.
        assertEquals(6, again.findViewById<RecyclerView>(R.id.recycler_from).adapter!!.itemCount)
        again.findViewById<Button>(R.id.btn_save).performClick()
        assertTrue(TestServer.waitFor { Home.latestDialog()?.findViewById<View>(R.id.lin_cancel) != null })
        Home.latestDialog()!!.findViewById<Button>(R.id.btn_ok).performClick()
        assertTrue(Home.nextIs(again, VipShopActivity::class.java))
        // The stored list still has five entries after OK on the limit dialog, so the unsaved
        // sixth never reached the server.
        assertEquals(5, user.sources.size)
    }
}

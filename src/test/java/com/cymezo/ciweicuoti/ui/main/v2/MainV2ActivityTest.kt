/*
 * Tests MainV2Activity and its three tab fragments: MainFragment at index 0, BookFragment at 1 and
 * MineFragment at 2. open builds the screen, selects a tab and runs 100 ms of timers and replies.
 * close tears the screen down after each test because the fragments outlive it. Users come from
 * Home.signIn, with questions added straight to the server store. The tests cover a user change
 * while the screen is stopped, the card springs, the grade wheel, subject editing, the version
 * sheet and the back press.
 */
package com.cymezo.ciweicuoti.ui.main.v2

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.server.Question
import com.cymezo.ciweicuoti.ui.login.LoginActivity
import com.cymezo.ciweicuoti.ui.main.Home
import com.cymezo.ciweicuoti.ui.main.v2.fragment.BookFragment
import com.cymezo.ciweicuoti.ui.main.v2.fragment.MainFragment
import com.cymezo.ciweicuoti.ui.main.v2.fragment.MineFragment
import com.cymezo.ciweicuoti.ui.other.AboutActivity
import com.cymezo.ciweicuoti.ui.print.PrintSelectActivity
import com.cymezo.ciweicuoti.ui.view.LinkageWheelLayout
import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.Util
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class MainV2ActivityTest {
    companion object {
        /**
         * Reading TestServer.base initializes that object when this class is first used, before
         * any test sends a request.
         */
        init { TestServer.base }
    }

    private var controller: ActivityController<MainV2Activity>? = null

    private fun open(tab: Int = 0): MainV2Activity {
        val home = Robolectric.buildActivity(MainV2Activity::class.java).also { controller = it }.setup().get()
        home.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        Home.pass(100)
        return home
    }

    /** The fragments are process-wide singletons: each test's activity gives them back. */
    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * Adds a question with a fresh store id for the given user, subject and grade; grade defaults
     * to 1.
     */
    private fun question(userId: Int, subject: Int, grade: Int = 1) = TestServer.store.questions.add(
        Question(TestServer.store.id(), userId).apply { this.subject = subject; this.grade = grade })

    private fun items(home: MainV2Activity) = home.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Measures and lays out the list at a fixed size first, because
     * findViewHolderForAdapterPosition finds only rows that are laid out.
     */
    private fun tapItem(list: RecyclerView, position: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun homeTabShowsReviewCountsPicksAGradeAndOpensItsEntries() {
        // The screen opens signed out and the sign-in happens afterwards, so the home tab must
        // react to the sign-in rather than only read state at start.
        Home.signOut()
        val home = open()
        Home.signIn { question(it.id, 2); question(it.id, 2, 2); it.teacher = true; it.grade = 19 }   // 一年级's two terms; 高一,上学期
        val teacherCard = home.findViewById<View>(R.id.linTeacherCard)
        val userCard = home.findViewById<View>(R.id.linUserCard)
        assertTrue(TestServer.waitFor { teacherCard.visibility == View.VISIBLE && home.findViewById<View>(R.id.btnTeacher).visibility == View.VISIBLE })
        assertTrue(TestServer.waitFor { home.findViewById<TextView>(R.id.tvTeacher).text.toString() == home.getString(R.string.teacher_num, 2) })
        Home.pass(2000)                                   // the cards' springs settle where the layout rests them
        // Once the springs settle, x must equal left, meaning the card keeps no translation.
        assertEquals(teacherCard.left.toFloat(), teacherCard.x)
        home.findViewById<View>(R.id.imageShadow).let { assertEquals(it.left.toFloat(), it.x) }

        controller!!.pause().stop()                       // the next user signs in while home is stopped
        val user = Home.signIn { question(it.id, 2); it.mobile = "13700000001" }
        // A total count of 1 across grades shows the new user's single question has replaced the
        // previous user's two.
        assertTrue(TestServer.waitFor { DataFactory.gradeArray.value?.sumOf { it.count } == 1 })   // its grades arrive too
        controller!!.restart().resume()
        Home.pass(2000)
        // The new user is no teacher, so the teacher card must be gone and the user card must rest
        // at its layout position.
        assertEquals(View.GONE, teacherCard.visibility)
        assertEquals(userCard.left.toFloat(), userCard.x)
        assertEquals("一年级,上学期", home.findViewById<TextView>(R.id.tv_g_s).text.toString())
        assertTrue(TestServer.waitFor { home.findViewById<TextView>(R.id.today_review_count).text == "1" })
        assertTrue(TestServer.waitFor { home.findViewById<RecyclerView>(R.id.recycler_activity).adapter?.itemCount == 2 })
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.lin_vip).visibility)   // a student with a phone, no VIP

        home.findViewById<ImageButton>(R.id.main_print).performClick()
        assertTrue(Home.nextIs(home, PrintSelectActivity::class.java))
        home.findViewById<LinearLayout>(R.id.lin_reviewed).performClick()       // none reviewed yet
        // With nothing reviewed, the started intent must carry type 2.
        assertEquals(2, Home.next(home)!!.getIntExtra("type", 0))

        home.findViewById<TextView>(R.id.tv_g_s).performClick()
        val sheet = Home.latestDialog()!!
        val wheel = sheet.findViewById<LinkageWheelLayout>(R.id.wheel_linkage)
        assertTrue(TestServer.waitFor { wheel.thirdWheelView.data.size == 2 })
        // The private setValueInternal is called through reflection with index 1 to select the
        // wheel's second entry.
        ReflectionHelpers.callInstanceMethod<Any>(wheel.thirdWheelView, "setValueInternal",
            ClassParameter.from(Int::class.javaPrimitiveType, 1), ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        sheet.findViewById<Button>(R.id.btn_ok).performClick()
        // After confirming, selected_grade must be 2. Every selected subject count must then be 0,
        // since the user's only question is in grade 1.
        assertTrue(TestServer.waitFor { DataFactory.userInfo.value?.selected_grade == 2 && DataFactory.subjectInfo.value!!.selected.all { it.count == 0 } })
        home.findViewById<LinearLayout>(R.id.lin_today).performClick()          // today's question is of the other grade
        assertEquals(home.getString(R.string.today_review), Home.next(home)!!.getStringExtra("title"))

        // Once signed out, the shot button must lead to LoginActivity.
        Home.signOut()
        home.findViewById<ImageButton>(R.id.main_shot).performClick()
        assertTrue(Home.nextIs(home, LoginActivity::class.java))
    }

    @Test
    fun bookTabDeletesAnEmptySubjectAddsOneAndOpensOne() {
        val user = Home.signIn { question(it.id, 2) }
        val home = open(1)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.frameLayout) is BookFragment)
        val list = items(home)
        // Normal mode lists five items; change mode adds the add card at position 0, making six.
        assertTrue(TestServer.waitFor { list.adapter?.itemCount == 5 })

        home.findViewById<ImageButton>(R.id.btn_change).performClick()
        assertEquals(6, list.adapter!!.itemCount)
        tapItem(list, 1)                                   // 语文, no questions: delete after the confirm
        Home.latestDialog()!!.findViewById<Button>(R.id.btn_ok).performClick()
        // Subject 1 must leave grade 1's list while the list keeps other subjects, so only the
        // tapped one was removed.
        assertTrue(TestServer.waitFor { 1 !in user.selected[1].orEmpty() && user.selected[1].orEmpty().isNotEmpty() })

        tapItem(list, 0)                                   // the add card
        val sheet = Home.latestDialog()!!
        sheet.findViewById<EditText>(R.id.ed_from).setText("书法")
        sheet.findViewById<View>(R.id.button).performClick()
        // The name typed into the sheet must arrive as a custom subject on the server user.
        assertTrue(TestServer.waitFor { user.custom.any { it.name == "书法" } })

        // Leaves change mode so that tapping a subject opens it. The position comes from
        // subjectData, so the test does not depend on the order.
        home.findViewById<ImageButton>(R.id.btn_change).performClick()
        val book = home.supportFragmentManager.findFragmentById(R.id.frameLayout) as BookFragment
        tapItem(list, book.subjectData.indexOfFirst { it?.name == "数学" })
        assertTrue(Home.nextIs(home, PrintSelectActivity::class.java))
    }

    @Test
    fun mineTabShowsTheUserAndItsEntriesOpenTheirScreens() {
        val user = Home.signIn { it.teacher = true }
        val home = open(2)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.frameLayout) is MineFragment)
        assertTrue(TestServer.waitFor { home.findViewById<TextView>(R.id.user_name).text == user.nickname })
        // For a teacher without VIP, the teacher card and VIP button must show and the expiry line
        // must read no_vip.
        assertTrue(home.findViewById<View>(R.id.teacherCard).isShown && home.findViewById<View>(R.id.vip_center).isShown)
        assertEquals(home.getString(R.string.no_vip), home.findViewById<TextView>(R.id.time_out).text)

        home.findViewById<LinearLayout>(R.id.lin_about).performClick()
        assertTrue(Home.nextIs(home, AboutActivity::class.java))
        home.findViewById<Button>(R.id.vip_center).performClick()
        assertTrue(Home.nextIs(home, VipShopActivity::class.java))
        home.findViewById<LinearLayout>(R.id.lin_feedback).performClick()
        assertTrue(Home.latestDialog()!!.isShowing && Home.latestDialog()!!.findViewById<View>(R.id.wxnum) != null)
    }

    @Test
    fun tabsSwitchFragmentsTheVersionSheetAsksOnceAndBackAsksBeforeLeaving() {
        Home.signOut()
        val home = open(1)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.frameLayout) is BookFragment)
        home.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        Home.pass(100)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.frameLayout) is MainFragment)

        // Proving that no sheet appears needs the full second; it only succeeds once the wait runs
        // out.
        assertFalse(TestServer.waitFor(1000) { Home.latestDialog()?.findViewById<View>(R.id.lin_cancel) != null })   // the app is the latest

        // The screen is closed and reopened so the new instance runs its version check against the
        // raised server version.
        close()
        TestServer.store.latestVersion = "9.0.0"
        val again = open()
        assertTrue(TestServer.waitFor { Home.latestDialog()?.findViewById<View>(R.id.lin_cancel) != null })
        Home.latestDialog()!!.findViewById<Button>(R.id.btn_cancel).performClick()
        // Cancel must record the offered version in SPUtils under "version", which is what limits
        // the sheet to one prompt.
        assertEquals("9.0.0", SPUtils.getInstance().getString("version"))
        // Restores the server version to the app's own so later tests see no update sheet.
        TestServer.store.latestVersion = Util.getVerName()

        // The first back press must only show the prompt toast and keep the screen open.
        again.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(again.isFinishing)
    }
}

/*
 * Tests the first home screen, MainActivity, against the test server. Each test signs in a new
 * server user through Home.signIn, giving it an avatar URL because Picasso refuses an empty path.
 * It then opens the screen and runs 100 ms of timers and replies. The tests cover the subject grid
 * and its delete mode, the grade sheet, the drawer menu, coupon sharing and the banners. The
 * controller is kept so close can stop and destroy the screen, ending its observation of
 * DataFactory before the next test.
 */
package com.cymezo.ciweicuoti.ui.main

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.server.Question
import com.cymezo.ciweicuoti.ui.login.UserCenter
import com.cymezo.ciweicuoti.ui.manage.FromManageActivity
import com.cymezo.ciweicuoti.ui.manage.SubjectManageActivity
import com.cymezo.ciweicuoti.ui.other.AboutActivity
import com.cymezo.ciweicuoti.ui.other.ActWebViewActivity
import com.cymezo.ciweicuoti.ui.print.PrintSelectActivity
import com.cymezo.ciweicuoti.ui.shot.ShotActivity
import com.cymezo.ciweicuoti.ui.view.MainMaskView
import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.ShareUtils
import com.cymezo.ciweicuoti.utils.dialog.ShareSetBottomSheets
import com.google.android.material.navigation.NavigationView
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        /**
         * Reading TestServer.base initializes that object when this class is first used, before
         * any test sends a request.
         */
        init { TestServer.base }
    }

    /**
     * findViewHolderForAdapterPosition finds only rows that are laid out. The list is therefore
     * measured and laid out at a fixed 1080 by 2000 before a row is looked up.
     */
    private fun layout(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        return list
    }

    /** The v1 screens load the avatar with Picasso, which takes no empty path: the user gets one. */
    private fun signIn(setup: (com.cymezo.ciweicuoti.server.User) -> Unit = {}) =
        Home.signIn { it.avatar = TestServer.base + "page/logo.png"; setup(it) }

    private var controller: ActivityController<MainActivity>? = null

    /**
     * The controller is stored before setup runs, so close can tear the screen down even when a
     * later step fails.
     */
    private fun open() = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        .also { Home.pass(100) }

    /** Robolectric starts no manifest providers; Picasso takes its context from its own. */
    @Before
    fun picasso() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** DataFactory outlives the test: the screen stops observing it. */
    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun homeGridDeletesAnEmptySubjectSetsTheGradeAndOpensItsEntries() {
        // Subject 2 gets one question in grade 1, which leaves subject 1 empty and open to
        // deletion.
        val user = signIn { TestServer.store.questions.add(Question(TestServer.store.id(), it.id).apply { subject = 2; grade = 1 }) }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = open()
        // On this first visit a MainMaskView must be added to the decor view and isFirstMain
        // written to SPUtils.
        assertTrue((main.window.decorView as ViewGroup).let { d -> (0 until d.childCount).any { d.getChildAt(it) is MainMaskView } })
        assertTrue(SPUtils.getInstance().contains("isFirstMain"))
        val grid = main.findViewById<RecyclerView>(R.id.recycler_book)
        assertTrue(TestServer.waitFor { grid.adapter?.itemCount == 6 })   // five subjects and the manage card

        // Puts the grid into its change mode, where tapping an empty card asks for confirmation.
        // The same view is tapped again below to leave that mode before printing.
        main.findViewById<LinearLayout>(R.id.lin_change).performClick()
        layout(grid).findViewHolderForAdapterPosition(0)!!.itemView.performClick()   // 语文, empty
        Home.latestDialog()!!.findViewById<Button>(R.id.btn_ok).performClick()
        // selected maps a grade to its subject ids. The comparison with false fails on a missing
        // list, so grade 1's list must still exist but no longer hold subject 1.
        assertTrue(TestServer.waitFor { user.selected[1]?.contains(1) == false })
        main.findViewById<LinearLayout>(R.id.lin_change).performClick()
        main.findViewById<RelativeLayout>(R.id.btn_print).performClick()
        assertTrue(Home.nextIs(main, PrintSelectActivity::class.java))

        main.findViewById<LinearLayout>(R.id.lin_drop).performClick()
        val sheet = Home.latestDialog()!!
        val terms = sheet.findViewById<RecyclerView>(R.id.recyclerType)
        // The grade sheet lists two terms; picking position 1 and confirming must set the server
        // grade to 2.
        assertTrue(TestServer.waitFor { terms.adapter?.itemCount == 2 })
        (layout(terms).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RadioButton>(R.id.radioButton)).performClick()
        sheet.findViewById<Button>(R.id.btn_ok).performClick()
        assertTrue(TestServer.waitFor { user.grade == 2 })

        main.findViewById<RelativeLayout>(R.id.btn_input).performClick()
        assertTrue(Home.nextIs(main, ShotActivity::class.java))
        main.findViewById<LinearLayout>(R.id.lin_vip).performClick()
        assertTrue(Home.nextIs(main, VipShopActivity::class.java))

        assertTrue(TestServer.waitFor { main.findViewById<TextView>(R.id.tv_g_s).text == "一年级下学期" })
        controller!!.pause().stop()                       // the next user signs in while home is stopped
        // The old value is kept so the wait below can detect a new object by identity, with !==,
        // not by content.
        val grades = DataFactory.norGrade.value
        signIn { it.grade = 19 }
        assertTrue(TestServer.waitFor { DataFactory.norGrade.value !== grades })   // its grades arrive too
        // Restart and resume must refresh the label from the DataFactory values that changed while
        // the screen was stopped.
        controller!!.restart().resume()
        assertEquals("高一上学期", main.findViewById<TextView>(R.id.tv_g_s).text.toString())
    }

    @Test
    fun aGradeMissingFromTheGradeListLeavesTheLabelAsItIs() {
        signIn { it.grade = 99 }   // a grade the list does not hold
        val main = open()
        assertTrue(TestServer.waitFor { main.findViewById<RecyclerView>(R.id.recycler_book).adapter?.itemCount == 5 })
        // No grade entry matches 99, so the label must keep its grade_text placeholder.
        assertEquals(main.getString(R.string.grade_text), main.findViewById<TextView>(R.id.tv_g_s).text.toString())
    }

    @Test
    fun withNoSelectionTheGridListsEverySubjectAndTheManageCard() {
        signIn()
        val main = open()
        DataFactory.subjectInfo.value = null   // as a refused subject request leaves it
        // After the reload the grid must hold every server subject plus one card, and that last
        // card is named 科目管理.
        DataFactory.getSubjectAll()
        val grid = main.findViewById<RecyclerView>(R.id.recycler_book)
        assertTrue(TestServer.waitFor { grid.adapter?.itemCount == TestServer.store.subjects.size + 1 })
        assertEquals("科目管理", main.model.subjectData.last()!!.name)
    }

    @Test
    fun drawerHeaderAndMenuOpenTheirScreens() {
        signIn()
        val main = open()
        val nav = main.findViewById<NavigationView>(R.id.navigation_view)
        nav.getHeaderView(0).findViewById<LinearLayout>(R.id.lin_head).performClick()
        assertTrue(Home.nextIs(main, UserCenter::class.java))
        // Each menu id maps to the screen its action must start. nextStartedActivity removes the
        // intent it returns, so each check in the loop sees only its own item's start.
        val screens = mapOf(R.id.menu_vip to VipShopActivity::class.java, R.id.menu_from to FromManageActivity::class.java,
            R.id.menu_manager to SubjectManageActivity::class.java, R.id.menu_about to AboutActivity::class.java)
        screens.forEach { (item, screen) ->
            nav.menu.performIdentifierAction(item, 0)
            assertTrue(Home.nextIs(main, screen))
        }
        nav.menu.performIdentifierAction(R.id.menu_feedback, 0)
        // Feedback starts no screen; it shows a dialog that contains the wxnum view.
        assertTrue(Home.latestDialog()!!.isShowing && Home.latestDialog()!!.findViewById<View>(R.id.wxnum) != null)
    }

    @Test
    fun couponIsClaimedAfterSharingAndTheBargainShowsItsHelpers() {
        val user = signIn()
        val main = open()
        // Both must hold: the server user owns a type 3 coupon, and a dialog with a share button
        // is showing.
        assertTrue(TestServer.waitFor { user.coupons.any { it.type == 3 } && Home.latestDialog()?.findViewById<View>(R.id.share_button) != null })

        // The coupon dialog must list six entries, and its linearLayout10 must open
        // VipShopActivity with coupon_pay set.
        main.coupon_dialog()
        assertTrue(TestServer.waitFor { Home.latestDialog()?.findViewById<RecyclerView>(R.id.recyclerView2)?.adapter?.itemCount == 6 })
        Home.latestDialog()!!.findViewById<LinearLayout>(R.id.linearLayout10).performClick()
        val vip = Home.next(main)!!
        assertEquals(VipShopActivity::class.java.name, vip.component!!.className)
        assertTrue(vip.getBooleanExtra("coupon_pay", false))

        // The Coupon carries the server coupon's id, so the share dialog that follows refers to a
        // coupon the server knows.
        main.getCoupon(arrayListOf(com.cymezo.ciweicuoti.entity.Coupon(user.coupons[0].id, 3, 300, "", "", 0, 1, "", 0)))
        val share = Home.latestDialog()!!
        share.findViewById<Button>(R.id.share).performClick()
        share.findViewById<Button>(R.id.button2).performClick()
        ShareSetBottomSheets.shareDialog.shareStatus = ShareSetBottomSheets.ShareStatus.SHARE_ING  // what a share through ShareUtils sets
        // Setting ShareUtils.time four seconds back and then pausing and resuming is expected to
        // count as a finished share. After that, button2 must mark every coupon of the user
        // shared.
        ShareUtils.time = System.currentTimeMillis() - 4000
        controller!!.pause().resume()
        share.findViewById<Button>(R.id.button2).performClick()
        assertTrue(TestServer.waitFor { user.coupons.all { it.shared } })
    }

    @Test
    fun bannersShowTheScrollbarLineAndTheSidebarEntry() {
        signIn()
        val main = open()
        // The scrollbar line counts as shown once its text starts with 已有. The sidebar entry must
        // become visible, and tapping it must open ActWebViewActivity.
        assertTrue(TestServer.waitFor { main.findViewById<TextView>(R.id.tv_tip).text.startsWith("已有") })
        val entry = main.findViewById<ImageView>(R.id.nv_button)
        assertTrue(TestServer.waitFor { entry.visibility == View.VISIBLE })
        entry.performClick()
        assertTrue(Home.nextIs(main, ActWebViewActivity::class.java))
    }
}

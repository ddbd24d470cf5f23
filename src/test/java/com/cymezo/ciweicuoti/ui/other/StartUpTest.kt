/*
 * Follows app start from the launcher intent through the splash screen, the consent screen and the
 * guide pager to the main screen. SPUtils flags stored before launch choose the path. Home.pass is
 * called with a wait in milliseconds before each navigation check, and Home.next or Home.nextIs
 * reads which activity was started. The tests also check what the screens store back, such as
 * privacy_policy, isFirstOpen and isFirstPage.
 */
package com.cymezo.ciweicuoti.ui.other

import android.Manifest
import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.ui.main.Home
import com.cymezo.ciweicuoti.ui.main.v2.MainV2Activity
import com.cymezo.ciweicuoti.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    companion object {
        init { TestServer.base }
    }

    /**
     * A getter, so it is read on each use and always gives the application Robolectric set up for
     * the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    private fun launch(): SplashScreenActivity {
        // The package's own launch intent starts the splash as the launcher would.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup().get()
    }

    @Test
    fun firstRunOpensConsentAndActivatesTheChannel() {
        // A CHANNEL meta-data value put in before launch makes this a channel run. The splash is
        // then expected to store bili_callback and send the active_callback request.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo.metaData = Bundle().apply { putString("CHANNEL", "Bili") }
        val splash = launch()
        Home.pass(200)
        assertTrue(TestServer.waitFor { SPUtils.getInstance().contains("bili_callback") })
        assertTrue(TestServer.store.events.any { it.first == "api/v2/bili/active_callback" })

        // No first-run flags are stored, so after the wait the splash goes to the consent screen
        // rather than home.
        Home.pass(1000)
        assertTrue(Home.nextIs(splash, SpActivity::class.java))
    }

    @Test
    fun returningUserGoesHomeAndANewPrivacyVersionAsksFirst() {
        // With both first-run flags and a privacy_policy of "1" stored, the splash goes straight
        // to MainV2Activity.
        SPUtils.getInstance().put("isFirstOpen", true)
        SPUtils.getInstance().put("isFirstPage", true)
        SPUtils.getInstance().put("privacy_policy", "1")
        val known = launch()
        Home.pass(1000)
        assertTrue(Home.nextIs(known, MainV2Activity::class.java))

        // With privacy_policy set to "0", the next splash shows a dialog and starts nothing until
        // OK. After OK it stores "1" again.
        SPUtils.getInstance().put("privacy_policy", "0")
        val splash = launch()
        assertTrue(TestServer.waitFor { Home.latestDialog()?.isShowing == true })
        Home.pass(1000)
        assertNull(Home.next(splash))
        Home.latestDialog()!!.findViewById<Button>(R.id.btn_ok).performClick()
        assertTrue(Home.nextIs(splash, MainV2Activity::class.java))
        assertEquals("1", SPUtils.getInstance().getString("privacy_policy"))
    }

    @Test
    fun backingOutOfTheSplashEarlyOpensNothing() {
        SPUtils.getInstance().put("isFirstOpen", true)
        SPUtils.getInstance().put("isFirstPage", true)
        SPUtils.getInstance().put("privacy_policy", "1")
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup()
        Home.pass(500)
        // The splash is finished and torn down at 500 ms, before its delayed step is due. Three
        // further seconds must then pass with no activity started.
        splash.get().finish()   // backed out before the 1 s delay ends
        splash.pause().stop().destroy()
        Home.pass(3000)
        assertNull(Home.next(splash.get()))
    }

    @Test
    fun consentLinksOpenThePoliciesAgreeStoresItAndCancelLeaves() {
        val sp = Robolectric.buildActivity(SpActivity::class.java).setup().get()
        val text = sp.findViewById<TextView>(R.id.tv_connect)
        val links = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
        // The consent text carries three clickable spans, and the second is expected to open the
        // USER_YS page.
        assertEquals(3, links.size)
        links[1].onClick(text)
        val web = Home.next(sp)!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals(Constants.USER_YS, web.getStringExtra("url"))

        // With these permissions granted, OK is expected to lead straight to the guide and to
        // store isFirstOpen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        sp.findViewById<Button>(R.id.btn_ok).performClick()
        assertTrue(Home.nextIs(sp, PageActivity::class.java))
        assertTrue(SPUtils.getInstance().contains("isFirstOpen"))

        // The key is removed so the decline case can check that cancel leaves it unstored.
        SPUtils.getInstance().remove("isFirstOpen")
        val declined = Robolectric.buildActivity(SpActivity::class.java).setup().get()
        declined.findViewById<Button>(R.id.btn_cancel).performClick()
        assertTrue(declined.isFinishing)
        assertFalse(SPUtils.getInstance().contains("isFirstOpen"))
    }

    @Test
    fun guideHasThreePagesAndStartGoesHome() {
        val page = Robolectric.buildActivity(PageActivity::class.java).setup().get()
        val pager = page.findViewById<ViewPager>(R.id.vp)
        assertEquals(3, pager.adapter!!.count)
        val start = page.findViewById<Button>(R.id.btn_start)
        // Start stays invisible until the last of the three pages, index 2.
        assertEquals(View.INVISIBLE, start.visibility)
        pager.currentItem = 2
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        assertTrue(Home.nextIs(page, MainV2Activity::class.java))
        assertTrue(SPUtils.getInstance().contains("isFirstPage"))
    }
}

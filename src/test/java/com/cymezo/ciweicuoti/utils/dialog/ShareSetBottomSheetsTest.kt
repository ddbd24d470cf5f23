/*
 * Tests the one shared share sheet on AboutActivity. With no client installed, a platform button
 * gives an install prompt, and "more" hands the system chooser the invite link with the user's
 * code. The sheet can still be dismissed after the activity goes away and comes back. After Umeng
 * is set up, an image share shows the image area and sends a content Uri from the app's provider.
 * A web share through the same sheet then hides the image area and sends its texts and link. more
 * reads the inner intent each chooser was given.
 */
package com.cymezo.ciweicuoti.utils.dialog

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.ActivitySharebean
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.ui.other.AboutActivity
import com.umeng.commonsdk.UMConfigure
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareSetBottomSheetsTest {

    /** Lets the replies still in flight land in this test, not the next. */
    @After
    fun drain() {
        // Never true, so this blocks for the full 500 ms.
        TestServer.waitFor(500) { false }
    }

    /** Taps the sheet's "more" and returns the intent handed to the system chooser. */
    private fun more(act: AboutActivity): Intent {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.lin_more).performClick()
        val chooser = shadowOf(act).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent in EXTRA_INTENT; this unwraps it.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun shareSheetSendsTheInviteLinkOrAnImageThroughTheSystemChooser() {
        val user = TestServer.signIn("13200000004")
        DataFactory.getUserInfo_2()
        // Both the user and userCode must be present, since the invite link is built from the
        // code.
        assertTrue(TestServer.waitFor { DataFactory.userInfo.value?.info == user.id && DataFactory.userCode.isNotEmpty() })
        val first = Robolectric.buildActivity(AboutActivity::class.java).setup()
        ShareSetBottomSheets.shareDialog.show(first.get(), null)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.lin_wx).performClick()
        // With no WeChat client on this host, the sheet shows this install prompt instead of
        // sharing.
        assertTrue(TestServer.waitFor { ShadowToast.showedToast("请先安装应用！" )})
        val link = more(first.get()).getStringExtra(Intent.EXTRA_TEXT)!!
        // The link is also the assertion message, so a failure prints it. It must end in
        // share_url?code= followed by the user's code.
        assertTrue(link, link.endsWith(Constants.share_url + "?code=" + DataFactory.userCode))
        // back from the chooser, the sheet can still be closed
        val sheet = ShadowDialog.getLatestDialog()
        // Leaving for the chooser and coming back, as a real return from it would.
        first.pause().stop().restart().resume()
        ShareSetBottomSheets.shareDialog.dismiss()
        assertFalse(sheet.isShowing)
        first.pause().stop()

        // consent given, as SpActivity does before any share: Umeng keeps the app context
        UMConfigure.init(first.get().application, "YOUR_UMENG_APP_KEY", "", UMConfigure.DEVICE_TYPE_PHONE, null)
        val second = Robolectric.buildActivity(AboutActivity::class.java).setup()
        val image = File(second.get().externalCacheDir, "poster.png")
        // A 4x4 PNG in the external cache stands as the poster to share.
        image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        ShareSetBottomSheets.shareDialog.imgShare(second.get(), image.absolutePath)
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.img_layout).visibility)
        val stream = more(second.get()).getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The image goes out as a content Uri under Constants.AUTHORITY, not as a file path.
        assertEquals("content", stream.scheme)
        assertEquals(Constants.AUTHORITY, stream.authority)
        // a page's link shared next, through the same sheet
        ShareSetBottomSheets.shareDialog.webShare(second.get(), ActivitySharebean("错题", "周末练习", "", "https://s/1"))
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.img_layout).visibility)
        // The first, second and fourth values are joined as "first - second : url"; the empty
        // third value does not appear.
        assertEquals("错题 - 周末练习 : https://s/1", more(second.get()).getStringExtra(Intent.EXTRA_TEXT))
        second.pause().stop()
    }
}

/*
 * Exercises the profile screens against the test server. openProfile signs a user in, waits until
 * DataFactory holds that user's info, and only then opens UserCenter. The tests change gender,
 * area and birthday through bottom sheets, the nickname through ChangeNameActivity and the avatar
 * through the document picker, checking each value on the server user. The last test contrasts
 * log-out, checked only through loginMap and the screen finishing, with account deletion, which
 * must also mark the server user deleted.
 */
package com.cymezo.ciweicuoti.ui.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.entity.DataFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /** Lets the replies still in flight land in this test, not the next. */
    @After
    fun drain() {
        TestServer.waitFor(500) { false }
    }

    /**
     * Returns the server user together with the screen so tests can assert on both sides. The wait
     * on userInfo comes first so the screen is built only once this user's info is in DataFactory.
     */
    private fun openProfile(mobile: String): Pair<com.cymezo.ciweicuoti.server.User, UserCenter> {
        val user = TestServer.signIn(mobile)
        DataFactory.getUserInfo_2()
        assertTrue(TestServer.waitFor { DataFactory.userInfo.value?.info == user.id })
        return user to Robolectric.buildActivity(UserCenter::class.java).setup().get()
    }

    /** Presses the OK button of the bottom sheet that [row] opens. */
    private fun pickInSheet(act: Activity, row: Int, choice: Int? = null) {
        // getLatestDialog returns the most recently shown dialog, so the row must open its sheet
        // right before it is read. When no choice is given, the sheet's initial selection is
        // confirmed, as the area and birthday steps below rely on.
        act.findViewById<View>(row).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        choice?.let { sheet.findViewById<View>(it).performClick() }
        sheet.findViewById<View>(R.id.button).performClick()
    }

    @Test
    fun profileShowsTheUserAndItsSheetsStoreGenderAreaAndBirthday() {
        val (user, act) = openProfile("13500000003")
        assertTrue(TestServer.waitFor { act.findViewById<TextView>(R.id.tv_name).text == user.nickname })
        assertEquals("13500000003", act.findViewById<TextView>(R.id.tv_phone).text)
        assertEquals("ID:${user.id}", act.findViewById<TextView>(R.id.tv_id).text)

        pickInSheet(act, R.id.sex, R.id.gender_1)
        assertTrue(TestServer.waitFor { user.gender == 1 })
        pickInSheet(act, R.id.place)
        // Confirming the area sheet untouched is expected to store its first entry, 北京市-北京市-东城区.
        assertTrue(TestServer.waitFor { user.area == "北京市-北京市-东城区" })
        pickInSheet(act, R.id.birthday)
        val today = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so one is added. The parts are not zero-padded: month
        // index 2 becomes "3", not "03".
        val date = "${today.get(Calendar.YEAR)}-${today.get(Calendar.MONTH) + 1}-${today.get(Calendar.DAY_OF_MONTH)}"
        assertTrue(TestServer.waitFor { user.birthday == date })
        assertTrue(TestServer.waitFor { act.findViewById<TextView>(R.id.tv_place).text == "北京市-北京市-东城区" })
        assertEquals(act.getString(R.string.man), act.findViewById<TextView>(R.id.tv_sex).text)
    }

    @Test
    fun nicknameOfTwoToTenBytesAndAPickedAvatarReachTheServer() {
        val (user, center) = openProfile("13500000004")
        val act = Robolectric.buildActivity(ChangeNameActivity::class.java).setup().get()
        val name = act.findViewById<EditText>(R.id.ed_name)
        name.setText("一二三四五六")
        // Six characters typed, five kept: each of these characters counts two toward the ten-byte
        // limit named in the test.
        assertEquals("一二三四五", name.text.toString())
        name.setText("刺猬同学")
        act.findViewById<TextView>(R.id.btn_upname).performClick()
        assertTrue(TestServer.waitFor { act.isFinishing })
        assertEquals("刺猬同学", user.nickname)

        // Granting these up front lets the avatar tap go on to the document picker without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        center.findViewById<View>(R.id.img_lin).performClick()
        assertTrue(TestServer.waitFor { shadowOf(center).peekNextStartedActivityForResult() != null })
        val picker = shadowOf(center).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        val image = File(center.cacheDir, "avatar.png")
        // A real 4 by 4 PNG is written to the cache so the activity has a readable file behind the
        // Uri it receives.
        image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Hands the picker's own intent back with RESULT_OK and the file Uri, as if that image had
        // been picked.
        shadowOf(center).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        assertTrue(TestServer.waitFor { user.avatar.isNotEmpty() })
        assertTrue(TestServer.waitFor { ShadowToast.showedToast(center.getString(R.string.av_upload_success)) })
    }

    @Test
    fun logOutIsLocalAndAccountDeletionReachesTheServer() {
        val (_, act) = openProfile("13500000005")
        act.findViewById<View>(R.id.log_out).performClick()
        // Confirms log-out; after this only local state is checked: isLogin false and the screen
        // finishing.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        assertEquals(false, DataFactory.loginMap["isLogin"])
        assertTrue(act.isFinishing)

        // A second user is signed in for the deletion, since the first one has just logged out.
        val (user, again) = openProfile("13500000006")
        again.findViewById<View>(R.id.btn_zx).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(TestServer.waitFor { again.isFinishing })
        // Deletion must reach the server and also leave loginMap logged out.
        assertTrue(user.deleted)
        assertEquals(false, DataFactory.loginMap["isLogin"])
    }
}

/*
 * Covers both ways in from the login screens: a phone number with a server-sent code, and visitor
 * login by device id. Each test begins from DataFactory's logged-out state. Success is judged by
 * four things: the token SPUtils stored, the server user that token was issued to, the activity
 * result, and ChooseActivity being started next. The refusal test checks that a malformed number,
 * an unticked agreement box and an incomplete code each show their own toast.
 */
package com.cymezo.ciweicuoti.ui.login

import android.app.Activity
import android.provider.Settings
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.ui.choose.ChooseActivity
import com.cymezo.ciweicuoti.ui.view.VerificationCodeInput
import com.cymezo.ciweicuoti.utils.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /** Lets the replies still in flight land in this test, not the next. */
    @After
    fun drain() {
        TestServer.waitFor(500) { false }
    }

    @Before
    fun setUp() {
        // Referencing TestServer initializes that object before any screen sends a request.
        TestServer.store
        DataFactory.logOut()
    }

    private fun toastIs(id: Int) = TestServer.waitFor { ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(id)) }

    /** The token the app stored names [mobile]'s user on the server. */
    private fun storedTokenUser(): Int? =
        TestServer.store.tokens[SPUtils.getInstance().getString("access_token").removePrefix("jwt ")]?.user

    @Test
    fun phoneCodeLoginStoresTokensAndOpensGradeChoiceForANewUser() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val act = controller.get()
        act.findViewById<EditText>(R.id.ed_phone).setText("13912345678")
        act.findViewById<CheckBox>(R.id.check_tip).isChecked = true
        act.findViewById<Button>(R.id.btn_code).performClick()
        assertTrue(toastIs(R.string.send_ok))
        // Sent codes are kept under "login:" plus the phone; the !! fails the test when none was
        // issued.
        val code = TestServer.store.codes["login:13912345678"]!!

        val input = act.findViewById<VerificationCodeInput>(R.id.verificationCodeInput)
        // VerificationCodeInput holds one EditText per digit, so each character of the code goes
        // into the child at its own index.
        code.forEachIndexed { i, c -> (input.getChildAt(i) as EditText).setText(c.toString()) }
        act.findViewById<Button>(R.id.btn_login).performClick()

        assertTrue(TestServer.waitFor { act.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        // single also fails unless exactly one server user carries this number.
        val user = TestServer.store.users.single { it.mobile == "13912345678" }
        assertEquals(user.id, storedTokenUser())
        assertEquals(SPUtils.getInstance().getString("access_token"), DataFactory.loginMap["access_token"])
        assertEquals(ChooseActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongPhoneUntickedBoxAndEmptyCodeAreRefused() {
        val act = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = act.findViewById<EditText>(R.id.ed_phone)
        val tick = act.findViewById<CheckBox>(R.id.check_tip)
        // This number must draw toast_phone_error even with the box ticked.
        phone.setText("12912345678")
        tick.isChecked = true
        act.findViewById<Button>(R.id.btn_code).performClick()
        assertTrue(toastIs(R.string.toast_phone_error))

        Thread.sleep(600) // the button takes one tap per 500 ms
        phone.setText("13912345679")
        tick.isChecked = false
        act.findViewById<Button>(R.id.btn_code).performClick()
        assertTrue(toastIs(R.string.toast_check_xy))
        // With the box unticked, no code may be stored for this well-formed number.
        assertEquals(null, TestServer.store.codes["login:13912345679"])

        val input = act.findViewById<VerificationCodeInput>(R.id.verificationCodeInput)
        "123456".forEachIndexed { i, c -> (input.getChildAt(i) as EditText).setText(c.toString()) }
        (input.getChildAt(2) as EditText).setText("")                        // a filled box emptied again
        act.findViewById<Button>(R.id.btn_login).performClick()
        assertTrue(toastIs(R.string.toast_code))
    }

    @Test
    fun visitorLoginSignsInByDeviceIdAndOpensGradeChoice() {
        val app = RuntimeEnvironment.getApplication()
        // This device id is what the test later expects as the new server user's uuid.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-visitor-1")
        val act = Robolectric.buildActivity(VisitorLogin::class.java).setup().get()
        act.findViewById<Button>(R.id.btn_login).performClick()
        // The first tap, with the box unticked, must be refused with toast_check_xy.
        assertTrue(toastIs(R.string.toast_check_xy))

        // Spaces the second tap on btn_login from the first.
        Thread.sleep(400)
        act.findViewById<CheckBox>(R.id.check_tip).isChecked = true
        act.findViewById<Button>(R.id.btn_login).performClick()
        assertTrue(toastIs(R.string.login_success))
        assertTrue(act.isFinishing)
        val user = TestServer.store.users.single { it.uuid == "device-visitor-1" }
        assertEquals(user.id, storedTokenUser())
        assertEquals(ChooseActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }
}

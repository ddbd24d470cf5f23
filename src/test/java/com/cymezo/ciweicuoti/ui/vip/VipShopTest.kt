/*
 * Drives the VIP shop against the in-process TestServer: the packages and their prices, the Alipay
 * and WeChat paths, choosing a coupon, the bind and login gates, and the coupon screen. signedIn
 * waits until DataFactory.userInfo carries the user. openShop waits until the shop lists one
 * purchase row per store package, and pay works the pay sheet. Each shop controller opened this
 * way is kept in shops so tearDown can stop it. tearDown also clears the paid flags of the Alipay
 * stub and the store, so every test starts out unpaid.
 */
package com.cymezo.ciweicuoti.ui.vip

import android.app.Dialog
import android.content.ContextWrapper
import android.graphics.Color
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.server.Coupon
import com.cymezo.ciweicuoti.server.Store
import com.cymezo.ciweicuoti.server.User
import com.cymezo.ciweicuoti.ui.login.BindActivity
import com.cymezo.ciweicuoti.ui.login.LoginActivity
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VipShopTest {

    /** Lets the replies still in flight land in this test, not the next. */
    @After
    fun drain() {
        // The condition is never true, so this simply waits the full 500 ms.
        TestServer.waitFor(500) { false }
    }

    @After
    fun tearDown() {
        // Back to unpaid for the next test, whatever this one set.
        PayTask.paidForTests = false
        TestServer.store.paymentsConfirmed = false
        shops.forEach { it.pause().stop() }   // payLiveData is shared: a shop left open would take the next test's payment
    }

    /**
     * Every controller made by openShop, kept so tearDown can pause and stop each one.
     */
    private val shops = ArrayList<ActivityController<VipShopActivity>>()

    private fun signedIn(mobile: String): User {
        val user = TestServer.signIn(mobile)
        DataFactory.getUserInfo_2()
        // The user info's info field holds the user's id, so a match means this user's info has
        // arrived.
        assertTrue(TestServer.waitFor { DataFactory.userInfo.value?.info == user.id })
        return user
    }

    private fun openShop(): VipShopActivity {
        val act = Robolectric.buildActivity(VipShopActivity::class.java).setup().also { shops.add(it) }.get()
        val buy = act.findViewById<RecyclerView>(R.id.recycler_buy)
        // The packages arrive asynchronously; the shop counts as ready only when the list has one
        // child per package in the store.
        assertTrue(TestServer.waitFor { buy.childCount == TestServer.store.packages.size })
        return act
    }

    /**
     * The newest dialog that is still showing and holds a view with this id, or null when there is
     * none.
     */
    private fun shownDialogWith(id: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    private fun toastIs(text: String) = TestServer.waitFor { ShadowToast.showedToast(text) }

    /** Taps "pay", picks the method's row in the pay sheet and confirms. */
    private fun pay(act: VipShopActivity, methodRow: Int) {
        act.findViewById<Button>(R.id.btn_pay).performClick()
        // The pay sheet is told apart from other dialogs by its confirm button; the !! fails the
        // test if it never appeared.
        val sheet = shownDialogWith(R.id.btn_confirm)!!
        sheet.findViewById<View>(methodRow).performClick()
        sheet.findViewById<Button>(R.id.btn_confirm).performClick()
    }

    @Test
    fun shopShowsTheVipStateAndThePackagesWithTheirDailyPrice() {
        signedIn("13300000001")
        val act = openShop()
        assertEquals(act.getString(R.string.vip_no_open), act.findViewById<TextView>(R.id.out_time).text)
        val buy = act.findViewById<RecyclerView>(R.id.recycler_buy)
        val first = TestServer.store.packages[0]
        // first_time_price is divided by 100 with integer division, so 1990 would show as "19".
        assertEquals("${first["first_time_price"] as Int / 100}", buy.getChildAt(0).findViewById<TextView>(R.id.price).text)

        buy.getChildAt(1).performClick()
        val second = TestServer.store.packages[1]
        // Every step but the last is integer division. For example, price 6000 and duration 90
        // give 60 / 3 = 20, then 20 / 30f = 0.666…, shown as "0.67".
        val perDay = "%.2f".format(second["price"] as Int / 100 / (second["duration"] as Int / 30) / 30f)
        assertEquals(act.getString(R.string.discount_price).format(perDay), act.findViewById<Button>(R.id.btn_top).text)
        val terms = act.findViewById<TextView>(R.id.tv).text as Spanned
        // The terms text must hold exactly two clickable spans, covering these two titles in this
        // order.
        assertEquals(listOf("用户服务协议", "隐私权政策"), terms.getSpans(0, terms.length, ClickableSpan::class.java)
            .map { terms.substring(terms.getSpanStart(it), terms.getSpanEnd(it)) })
        assertTrue(terms.endsWith(act.getString(R.string.wx)))
    }

    @Test
    fun alipayAnswersUnpaidSoTheShopShowsTheFailureAndTheVipStateStays() {
        val user = signedIn("13300000002")
        val act = openShop()
        pay(act, R.id.lin_ali)
        // The Alipay stub answers unpaid, so the shop shows pay_error.
        assertTrue(toastIs(act.getString(R.string.pay_error)))
        // single also fails if the user has no order or more than one, so exactly one order must
        // exist, and it is unpaid.
        assertEquals(false, TestServer.store.orders.single { it.user == user.id }.paid)
        // A vipUntil of 0 means no VIP days were added.
        assertEquals(0L, user.vipUntil)
    }

    @Test
    fun alipayPaidByTheTestAddsTheDaysAndShowsTheSuccessSheet() {
        // With this flag set, the Alipay stub answers resultStatus 9000.
        PayTask.paidForTests = true
        TestServer.store.paymentsConfirmed = true   // the provider confirms the payment
        val user = signedIn("13300000003")
        val act = openShop()
        pay(act, R.id.lin_ali)
        // The server added days, moving the user's VIP end into the future.
        assertTrue(TestServer.waitFor { user.vipUntil > System.currentTimeMillis() })
        // The success sheet is found as the showing dialog with a title view, and its title must
        // read pay_success.
        assertTrue(TestServer.waitFor { (shownDialogWith(R.id.title)?.findViewById<TextView>(R.id.title)?.text) == act.getString(R.string.pay_success) })
        // The user info the app fetches again must now show VIP.
        assertTrue(TestServer.waitFor { DataFactory.userInfo.value!!.vip > 0 })
    }

    @Test
    fun aCouponForTheYearCardIsChosenThereAndItsDeductionReachesTheOrder() {
        val user = TestServer.signIn("13300000007")
        val now = System.currentTimeMillis()
        val coupon = synchronized(TestServer.store) {   // an unclaimed coupon first: it gets no row
            user.coupons.add(Coupon(TestServer.store.id(), user.id, 3, 3, now, now + 7 * Store.DAY).also { it.received = 0 })
            // This claimed coupon has usable set to 366, the duration of the package it is
            // expected to apply to.
            Coupon(TestServer.store.id(), user.id, 1, 5, now, now + 7 * Store.DAY).also { it.usable = 366; user.coupons.add(it) }
        }
        DataFactory.getUserInfo_2()
        // The shop is opened only after the user info lists this coupon.
        assertTrue(TestServer.waitFor { DataFactory.userInfo.value?.coupon?.any { it?.id == coupon.id } == true })
        val act = openShop()
        val list = act.findViewById<RecyclerView>(R.id.recycler_coupon)
        // A single row: the unclaimed coupon is left out of the shop.
        assertTrue(TestServer.waitFor { list.childCount == 1 })
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tv_time).text.startsWith(act.getString(R.string.term)))
        val choosable = Color.parseColor("#f6ab54")
        // Before a package the coupon fits is chosen, its amount is not drawn in the choosable
        // colour.
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tv_money).currentTextColor != choosable)

        // The year package is found by its duration of 366, which matches the coupon's usable
        // value.
        val year = TestServer.store.packages.indexOfFirst { it["duration"] == 366 }
        act.findViewById<RecyclerView>(R.id.recycler_buy).getChildAt(year).performClick()
        // Once the year package is selected, the coupon turns choosable.
        assertTrue(TestServer.waitFor { list.getChildAt(0).findViewById<TextView>(R.id.tv_money).currentTextColor == choosable })
        list.getChildAt(0).performClick()
        pay(act, R.id.lin_ali)
        // Alipay still answers unpaid; the order is made all the same, and it is checked below.
        assertTrue(toastIs(act.getString(R.string.pay_error)))
        val order = TestServer.store.orders.single { it.user == user.id }
        assertEquals(coupon.id, order.coupon)
        // The order carries the year package's price less 500, the coupon's deduction in the same
        // units as the price.
        assertEquals(TestServer.store.packages[year]["price"] as Int - 500, order.amount)
    }

    @Test
    fun weChatPayWithoutTheClientSaysSoAndMakesNoOrder() {
        val user = signedIn("13300000004")
        val act = openShop()
        pay(act, R.id.lin_wx)
        // With no WeChat client, the shop shows no_install, and the next line checks that no order
        // was made.
        assertTrue(toastIs(act.getString(R.string.no_install)))
        assertTrue(TestServer.store.orders.none { it.user == user.id })
    }

    @Test
    fun weChatsAnswerIsConfirmedByTheEntryActivityAndReachesTheShop() {
        val user = signedIn("13300000005")
        var orderId = ""
        // The WeChat order for package 2 is created straight through HttpFactory. Its callback
        // keeps the order id, which the pay answers carry back in extData.
        HttpFactory.createOrderWeChat("""{"pay_method":"wechatpay","phone_type":"Android","package":2}"""
            .toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull()), { orderId = it.data.order_id }, {})
        assertTrue(TestServer.waitFor { orderId.isNotEmpty() })
        val shop = Robolectric.buildActivity(VipShopActivity::class.java).setup().pause().stop()   // WeChat is in front

        val refused = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // A non-zero errCode: the shop in the background must show pay_error, and no days are
        // added.
        refused.onResp(PayResp().apply { errCode = -2; extData = orderId })
        assertTrue(toastIs(shop.get().getString(R.string.pay_error)))
        assertEquals(0L, user.vipUntil)

        // From here on the server confirms payments, so errCode 0 pays.
        TestServer.store.paymentsConfirmed = true
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup()
        entry.get().onResp(PayResp().apply { errCode = 0; extData = orderId })
        // The entry activity finishes itself once it has handled the answer.
        assertTrue(TestServer.waitFor { entry.get().isFinishing })
        // The days are already on the server's user by the time the entry finishes.
        assertTrue(user.vipUntil > System.currentTimeMillis())
        entry.pause(); shop.restart().resume()   // the entry closes, the shop comes back
        // The success sheet appears only when the shop is resumed.
        val sheet = shownDialogWith(R.id.title)!!
        assertEquals(shop.get().getString(R.string.pay_success), sheet.findViewById<TextView>(R.id.title).text)
        assertEquals(shop.get(), (sheet.context as ContextWrapper).baseContext)   // on the shop's window
    }

    @Test
    fun payingNeedsABoundPhoneAndASignedInUser() {
        val store = TestServer.store
        // A user made from a device uuid alone, with no phone.
        val visitor = synchronized(store) { store.newUser().also { it.uuid = "device-shop-1" } }
        // issue gives an access token and a second value that is ignored here. The token goes into
        // both the preferences and DataFactory.loginMap, with the "jwt " prefix.
        val (access, _) = synchronized(store) { store.issue(visitor) }
        SPUtils.getInstance().put("access_token", "jwt $access")
        DataFactory.loginMap["access_token"] = "jwt $access"
        DataFactory.getUserInfo_2()
        assertTrue(TestServer.waitFor { DataFactory.userInfo.value?.info == visitor.id })
        val act = openShop()
        act.findViewById<Button>(R.id.btn_pay).performClick()
        // A user with no phone who taps pay is sent to BindActivity, and no pay sheet opens.
        assertEquals(BindActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)

        DataFactory.logOut()
        assertTrue(TestServer.waitFor { DataFactory.userInfo.value == null })
        val out = openShop()
        // Signed out, the pay sheet still opens, but confirming it starts LoginActivity.
        pay(out, R.id.lin_ali)
        assertEquals(LoginActivity::class.java.name, shadowOf(out).nextStartedActivity.component!!.className)
    }

    @Test
    fun couponScreenListsTheUsersExpiredCoupons() {
        val user = TestServer.signIn("13300000006")
        val now = System.currentTimeMillis()
        synchronized(TestServer.store) {
            // The coupon was valid from ten days ago until three days ago, so it has expired; it
            // must still be listed.
            user.coupons.add(Coupon(TestServer.store.id(), user.id, 1, 500, now - 10 * Store.DAY, now - 3 * Store.DAY))
        }
        DataFactory.getUserInfo_2()
        val screen = Robolectric.buildActivity(CouponActivity::class.java).setup()
        val list = screen.get().findViewById<RecyclerView>(R.id.coupon_recycler)
        assertTrue(TestServer.waitFor { list.childCount == 1 })
        // The coupon's value of 500 is shown as it is, with no division.
        assertEquals("500", list.getChildAt(0).findViewById<TextView>(R.id.tv_money).text)
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tv_time).text.startsWith(screen.get().getString(R.string.term)))
        val shown = list.adapter
        DataFactory.getUserInfo_2()   // the user info comes again: the spacing is not added twice
        // A new adapter shows that the second reply was applied.
        assertTrue(TestServer.waitFor { list.adapter !== shown })
        screen.pause().stop().destroy()
        // One decoration after both replies: the spacing was added once.
        assertEquals(1, list.itemDecorationCount)
    }
}

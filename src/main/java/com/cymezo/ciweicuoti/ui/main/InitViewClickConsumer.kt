/*
 * Handles a tap on the home screen's entry action, first recording a click event through
 * StatisticsSdk. Control passes three checks in order: login state, the question limit for non-VIP
 * users, and whether permissions can still be requested. Only when all pass are storage and camera
 * permissions requested. The result goes to PermissionResultConsumer, which reaches the activity
 * back through this object.
 */
package com.cymezo.ciweicuoti.ui.main

import android.Manifest
import android.content.Intent
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.login.LoginActivity
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.functions.Consumer

class InitViewClickConsumer(val activity: MainActivity) : Consumer<Unit> {
    override fun accept(t: Unit) {
        StatisticsSdk.clickEvent("首页-错题录入-点击", null)
        // Only an explicit false sends the user to login; a missing key (null) or true falls
        // through to the else branch.
        when (DataFactory.loginMap["isLogin"]) {
            false -> activity.startActivity(Intent(activity, LoginActivity::class.java))
            else -> {
                // Non-VIP users who reached the question limit are offered the upgrade instead
                if (DataFactory.subjectInfo.value != null && DataFactory.userInfo.value != null) {
                    // For example, a count equal to MAX_QUERSTION with vip 0 shows the dialog,
                    // while any vip above 0 skips it.
                    if (DataFactory.subjectInfo.value!!.count >= Constants.MAX_QUERSTION && DataFactory.userInfo.value!!.vip <= 0) {
                        BaseTipBottomSheets.tipsDialog.show(
                            "温馨提示", activity.getString(R.string.count_out), true, null,
                            "前往开通", VipDialogListener(this)
                        )
                        // Returning here ends the click, so no permission request or capture
                        // screen follows the upgrade tip.
                        return@accept
                    }
                }
                when (Util.canRequestPermissions(activity, activity.mPermissions)) {
                    false -> {
                        BaseTipBottomSheets.tipsDialog.show(
                            "", activity.getString(R.string.no_pms),
                            true, null, null, PermissionSettingsListener()
                        )
                    }
                    // RxPermissions emits a single Boolean here, true only if all three
                    // permissions are granted.
                    true -> RxPermissions(activity).request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    ).subscribe(PermissionResultConsumer(this))
                }
            }
        }
    }
}

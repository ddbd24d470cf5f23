package com.cymezo.ciweicuoti.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object GoToScoreUtils {

    /** Opens the app store's page of the package. */
    fun goToMarket(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        // The flag lets a context that is not an activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showShort("未安装应用市场")
        }
    }
}

package com.cymezo.ciweicuoti.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object JumpPermissionManagement {

    /** Opens this app's page in the system settings, where the user can grant permissions. */
    fun GoToSetting(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }
}

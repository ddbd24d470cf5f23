package com.cymezo.ciweicuoti

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cymezo.ciweicuoti.utils.SPUtils
import com.mob.MobSDK
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import java.lang.ref.WeakReference

/**
 * The Application: tracks the current activity, and the stack of capture screens that
 * addActivity/removeActivity/removeActivityFromName/backShotActivity work on.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Umeng collects nothing before consent: pre-init on every start, full init once SpActivity
        // has stored the consent (SpActivity itself inits on the consent tap).
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "")
        if (SPUtils.getInstance().contains("isFirstOpen")) {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "", UMConfigure.DEVICE_TYPE_PHONE, null)
        }
        MobSDK.init(this)
        QbSdk.initX5Environment(this, null)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currActivity = WeakReference(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                currActivity = WeakReference(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
                if (currActivity?.get() === activity) currActivity = null
            }

            // From onStart: a screen coming back (the shop after WXPayEntryActivity) shows its sheets there.
            override fun onActivityStarted(activity: Activity) {
                currActivity = WeakReference(activity)
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    companion object {
        lateinit var instance: App
            private set

        var oaid: String = ""

        var currActivity: WeakReference<Activity>? = null

        private val activities = mutableListOf<Activity>()

        fun addActivity(activity: Activity) {
            activities.add(activity)
        }

        /** Finishes every screen of the capture flow. */
        fun removeActivity() {
            activities.toList().forEach { it.finish() }
            activities.clear()
        }

        /** Finishes the latest screen of the capture flow whose class has this simple name. */
        fun removeActivityFromName(name: String) {
            activities.lastOrNull { it.javaClass.simpleName == name }?.let {
                it.finish()
                activities.remove(it)
            }
        }

        /** Finishes the screens above the first ShotActivity, going back to it (all of them if none). */
        fun backShotActivity() {
            activities.drop(activities.indexOfFirst { it.javaClass.simpleName == "ShotActivity" } + 1).forEach {
                it.finish()
                activities.remove(it)
            }
        }
    }
}

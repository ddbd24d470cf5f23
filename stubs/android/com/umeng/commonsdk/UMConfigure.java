// Plain stand-in for Umeng's common SDK (not served here): init only keeps the application context
// (read back through UMSLEnvelopeBuild.mContext); nothing is configured or sent.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMSLEnvelopeBuild.mContext = context.getApplicationContext();
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void setProcessEvent(boolean enabled) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}

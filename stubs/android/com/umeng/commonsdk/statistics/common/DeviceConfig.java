// Plain stand-in for Umeng's common SDK (not served here): the device facts the app reads.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;

public class DeviceConfig {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}

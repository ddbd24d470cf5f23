// Plain stand-in for Umeng's common SDK (not served here): holds the application context that
// UMConfigure.init was given.
package com.umeng.commonsdk.stateless;

import android.content.Context;

public class UMSLEnvelopeBuild {
    public static Context mContext;
}

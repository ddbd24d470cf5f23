// Plain stand-in for MobSDK (not served here): takes the user's privacy-policy consent; with no share
// service behind it, nothing is sent anywhere.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}

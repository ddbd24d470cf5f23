// Plain stand-in for the WeChat OpenSDK (not served here; no WeChat client on this host): the link to
// the WeChat app.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands a request to the WeChat app; false when it could not be sent. */
    boolean sendReq(BaseReq req);

    /** Passes an answer carried by an intent from the WeChat app to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

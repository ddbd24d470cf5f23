// Plain stand-in for the WeChat OpenSDK (not served here; no WeChat client on this host): the WeChat
// app's answer to a request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}

// Plain stand-in for the WeChat OpenSDK (not served here; no WeChat client on this host): a request
// to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}

// Plain stand-in for the WeChat OpenSDK (not served here; no WeChat client on this host): receives the
// requests and answers the WeChat app sends back.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

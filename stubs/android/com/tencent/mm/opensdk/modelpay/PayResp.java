// Plain stand-in for the WeChat OpenSDK (not served here; no WeChat client on this host): the WeChat
// app's answer to a PayReq, handed to WXPayEntryActivity. Nothing here ever creates a paid one.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    /** The PayReq's extData, sent back unchanged. */
    public String extData;

    @Override
    public int getType() {
        return 5;
    }
}

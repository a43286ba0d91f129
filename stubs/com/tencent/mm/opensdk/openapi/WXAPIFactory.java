// Stand-in for the WeChat open SDK's factory (a billing service; no registry serves it). The
// handle it makes pays nothing: it logs each request under the tag "WXAPI" and keeps the last
// one in lastRequest, where a run can see it.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    public static volatile PayReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> {
            lastRequest = req;
            Log.i("WXAPI", "pay request to " + appId + ": prepayId=" + req.prepayId + " nonceStr=" + req.nonceStr
                    + " timeStamp=" + req.timeStamp + " sign=" + req.sign);
            return true;
        };
    }
}

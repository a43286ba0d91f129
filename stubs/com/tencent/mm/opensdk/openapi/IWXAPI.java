// Stand-in for the WeChat open SDK's API handle (a billing service; no registry serves it).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean sendReq(PayReq req);
}

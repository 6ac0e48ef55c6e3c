// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): the WeChat client of this machine takes
// every request it is sent (logged) and answers that it was sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", appId + " sendReq " + req.getClass().getSimpleName() + " " + req.transaction);
                return true;
            }
        };
    }
}

// Stand-in for the Alipay helper AliPayTool (com.alipay.newpay) over Alipay's SDK. Billing answers unpaid: no
// cashier opens, and the order ends as cancelled by the user (resultStatus "6001" to onError), unless a test sets
// AliPayTool.paid = true; then it ends paid ("9000" to onSuccess). The answer comes on the main thread.
package com.alipay.newpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AliPayTool {
    /** 只由测试置为 true */
    public static boolean paid;

    public static void aliPay(Activity activity, String appId, boolean rsa2, String privateKey, String notifyUrl,
                              AliPayModel model, OnSuccessAndErrorListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) listener.onSuccess("9000");
            else listener.onError("6001");
        });
    }
}

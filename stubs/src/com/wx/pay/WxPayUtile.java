// Stand-in for the WeChat Pay helper WxPayUtile (com.wx.pay). Billing answers unpaid: doPay opens no WeChat
// cashier; the payment ends cancelled and the user is told so by a toast. No money moves, and the app's caller
// takes no callback from it, so there is nothing a test could make pay here.
package com.wx.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class WxPayUtile {
    private final Context context;

    private WxPayUtile(Context context) {
        this.context = context;
    }

    public static WxPayUtile getInstance(Context context, String outTradeNo, String body, String totalFee) {
        return new WxPayUtile(context);
    }

    public void doPay() {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "微信支付已取消", Toast.LENGTH_SHORT).show());
    }
}

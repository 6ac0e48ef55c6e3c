package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Top up: genOrder makes an order on the server; WeChat Pay and Alipay stand-ins answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

    private static void topUp(Activity topUp, String amount, String toast) throws Exception {
        ((TextView) topUp.findViewById(R.id.et_money)).setText(amount);
        ShadowToast.reset();
        AppRun.click(topUp, R.id.btn_top_up);
        AppRun.waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOrderIsMadeButTheBillingStandInsLeaveItUnpaid() throws Exception {
        int id = AppRun.signedIn("user_name", "充值者").getUser_id();
        Activity topUp = AppRun.fromMine(R.id.tv_top_up);
        assertTrue(topUp instanceof TopUpActivity);

        topUp(topUp, "", "请输入金额");
        topUp(topUp, "00", "请输入正确的金额");
        topUp(topUp, "30", "微信支付已取消");
        topUp.findViewById(R.id.rb_zhifubao).performClick();
        ((TextView) topUp.findViewById(R.id.et_money)).setText("20");
        AppRun.click(topUp, R.id.btn_top_up);
        AppRun.waitFor("the Alipay order", () -> !((TopUpActivity) topUp).customProDialog.isShowing());
        assertEquals(0, Server.stub("user", "user_id", id).getDouble("user_rmb_balance"), 0);

        JSONObject paid = Server.stub("pay", "user_id", id);// 测试自己让支付平台付款
        assertEquals(20, paid.getDouble("price"), 0);
        assertEquals("1", new JSONObject(paid.getString("form")).getString("payType"));
        assertEquals(30, Server.stub("pay", "user_id", id).getDouble("price"), 0);
        assertEquals(50, Server.stub("user", "user_id", id).getDouble("user_rmb_balance"), 0);
    }
}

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

/** Silver (income) to balance: changeYinBi moves it on the server and refuses more than there is. */
@RunWith(RobolectricTestRunner.class)
public class ZhuanTest {

    @Test
    public void incomeMovesToBalanceButNoMoreThanThereIs() throws Exception {
        int id = AppRun.signedIn("user_name", "聊主", "charge_flag", 1, "account_money", 10).getUser_id();
        Activity zhuan = AppRun.fromMine(R.id.tv_transfer_gold);
        assertTrue(zhuan instanceof ZhuanActivity);
        assertEquals("10.0  元", ((TextView) zhuan.findViewById(R.id.text_num)).getText().toString());

        ((TextView) zhuan.findViewById(R.id.edit_num)).setText("15");
        AppRun.click(zhuan, R.id.text_ok);
        AppRun.waitFor("the refusal", () -> "银币不足".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) zhuan.findViewById(R.id.edit_num)).setText("4");
        AppRun.click(zhuan, R.id.text_ok);
        AppRun.waitFor("the transfer", zhuan::isFinishing);
        assertEquals("转换成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = Server.stub("user", "user_id", id);
        assertEquals(6, user.getDouble("account_money"), 0);
        assertEquals(4, user.getDouble("user_rmb_balance"), 0);
        MainActivity main = MainActivity.getInstance();
        AppRun.waitFor("the Mine tab's new balance", () -> "4.0".equals(((TextView) main.findViewById(R.id.tv_over)).getText().toString()));
        assertEquals("6.0", ((TextView) main.findViewById(R.id.tv_income)).getText().toString());
    }
}

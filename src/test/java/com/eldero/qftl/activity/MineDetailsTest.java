package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Income and expense details: the server's ledger of the user's payments, newest first, ten a page. */
@RunWith(RobolectricTestRunner.class)
public class MineDetailsTest {

    /** A finger scrolls the list to its end and drags it on up. */
    static void pullUp(ViewGroup pull) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull.getChildAt(0).scrollTo(0, Integer.MAX_VALUE);
        long t = SystemClock.uptimeMillis();
        int h = pull.getHeight();
        float[] ys = {h * .9f, h * .8f, h * .2f, h * .2f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
    }

    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    @Test
    public void theLedgerOfTopUpsTransfersAndPurchasesPages() throws Exception {
        AppRun.servers();
        int seller = Server.stub("user", "user_name", "卖家", "charge_flag", 1).getInt("user_id");
        int id = AppRun.signedIn("user_name", "买家", "account_money", 10).getUser_id();
        Server.route("inApp/pay/genOrder", "form", new JSONObject().put("uid", "" + id).put("goodsPrice", "50").toString());
        Server.stub("pay", "user_id", id);
        Server.route("appweixin/PersonCenter/changeYinBi", "id", id, "user_rmb_balance", "5");
        for (int i = 1; i <= 10; i++) {
            Server.route("api/tuliao/user/transaction", "buyer", "" + id, "seller", seller, "price", "" + i, "item_type", "2");
        }

        Activity details = AppRun.fromMine(R.id.rl_mine_detail);
        ListView list = details.findViewById(R.id.list_details);
        AppRun.waitFor("the first page", () -> list.getAdapter() != null);
        String page1 = AppRun.rows(list);
        assertEquals(page1, 10, count(page1, "购买"));
        assertTrue(page1, page1.startsWith("购买\n") && page1.contains("-10元") && page1.contains("-1元"));

        // 下拉刷新：新的一页回来之前列表又经一次布局，旧的行仍在
        String shown = AppRun.texts(list);
        ((PullToRefreshScrollView) details.findViewById(R.id.layout_list_scroll_details)).setRefreshing();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), 0);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + list.getMeasuredHeight());
        assertEquals(shown, AppRun.texts(list));
        AppRun.waitFor("the refreshed page", () -> !((BaseFragmentActivity) details).customProDialog.isShowing());
        assertEquals(page1, AppRun.rows(list));

        pullUp((ViewGroup) details.findViewById(R.id.layout_list_scroll_details));
        AppRun.waitFor("the second page", () -> list.getAdapter().getCount() == 12);
        String all = AppRun.rows(list);
        assertTrue(all, all.startsWith(page1) && all.contains("银币转余额") && all.contains("+5元") && all.contains("充值"));
        assertTrue(all, all.endsWith("+50元\n"));
    }
}

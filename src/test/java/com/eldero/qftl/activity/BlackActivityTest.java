package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The blacklist (BlackActivity, from the Mine tab): whom I blocked; a long press and confirm unblocks.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackActivityTest {

    private int me, spammer;
    private String tag;

    /** The signed-in user has blocked 烦人 and 广告; answers the blacklist screen, opened from the Mine tab. */
    private Activity blacklist() throws Exception {
        me = AppRun.signedIn("user_name", "清净").getUser_id();
        tag = "" + System.nanoTime() % 10000;
        int pest = Server.stub("user", "user_name", "烦人" + tag).getInt("user_id");
        spammer = Server.stub("user", "user_name", "广告" + tag).getInt("user_id");
        Server.im("add/black", me, "blackUnionId", pest, "type", 1);
        Server.im("add/black", me, "blackUnionId", spammer, "type", 1);
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.layout_mine);
        AppRun.click(main, R.id.rl_mine_black_name);
        return AppRun.next(main);
    }

    @Test
    public void theBlacklistShowsWhomIBlockedAndALongPressUnblocks() throws Exception {
        Activity black = blacklist();
        ListView list = black.findViewById(R.id.list_view);
        AppRun.row(list, "广告" + tag);
        AppRun.row(list, "烦人" + tag).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_sure).performClick();
        AppRun.waitFor("the unblocked row to go", () -> list.getChildCount() == 1);
        assertEquals("广告" + tag, AppRun.texts(list).trim());
        JSONArray blocked = Server.im("black/list", me).getJSONArray("blackList");
        assertEquals(1, blocked.length());
        assertEquals("" + spammer, blocked.getJSONObject(0).getString("unionId"));
    }

    @Test
    public void aRefreshKeepsTheRowsUntilTheListArrivesAndASecondPullWaitsForIt() throws Exception {
        Activity black = blacklist();
        ListView list = black.findViewById(R.id.list_view);
        PullToRefreshScrollView pull = black.findViewById(R.id.layout_list_scrll);
        AppRun.row(list, "广告" + tag);

        // 下拉两次：第二次要等第一次的名单回来
        pull.setRefreshing();
        pull.setRefreshing();
        AppRun.waitFor("the refreshed list", () -> !((BaseFragmentActivity) black).customProDialog.isShowing());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());

        // 刷新还没回来时长按解除一行
        pull.setRefreshing();
        View row = AppRun.texts(list.getChildAt(0)).contains("烦人") ? list.getChildAt(0) : list.getChildAt(1);
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_sure).performClick();
        AppRun.waitFor("the unblocking", () -> {
            try {
                return Server.im("black/list", me).getJSONArray("blackList").length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("" + spammer, Server.im("black/list", me).getJSONArray("blackList").getJSONObject(0).getString("unionId"));
    }
}

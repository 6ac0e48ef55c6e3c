package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Who follows me, whom I follow, whom I referred (FocusMeActivity type 1/2/3, from the Mine tab) -> profile.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusMeActivityTest {

    private static int user(String name) throws Exception {
        return Server.stub("user", "user_name", name, "user_age", "20").getInt("user_id");
    }

    @Test
    public void followersFollowingAndReferralsComeFromTheServerAndOpenTheProfile() throws Exception {
        int me = AppRun.signedIn("user_name", "红人").getUser_id();
        String tag = "" + System.nanoTime() % 10000;
        int fan = user("粉丝" + tag), idol = user("偶像" + tag), invited = user("新人" + tag);
        Server.route("userSatisify/FocusUser", "user_id", fan, "be_foucus_on_user_id", me);
        Server.route("userSatisify/FocusUser", "user_id", me, "be_foucus_on_user_id", idol);
        Server.route("login/updatePerson", "user_id", invited, "user_sex", "1", "user_age", "20", "spread_url_id", "" + me);
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.layout_mine);

        int[] buttons = {R.id.rl_fans, R.id.rl_mine_attention, R.id.rl_mine_spread};
        int[] shown = {fan, idol, invited};
        for (int i = 0; i < 3; i++) {
            AppRun.click(main, buttons[i]);
            Activity list = AppRun.next(main);
            ListView rows = list.findViewById(R.id.list_focus_me);
            String name = new String[]{"粉丝", "偶像", "新人"}[i] + tag;
            View row = AppRun.row(rows, name);
            assertEquals(1, rows.getAdapter().getCount());
            rows.performItemClick(row, rows.getPositionForView(row), 0);
            Activity profile = AppRun.next(list);
            assertEquals(NewPersonDetailActivity.class, profile.getClass());
            assertEquals("" + shown[i], profile.getIntent().getStringExtra("user_id"));
        }
    }

    @Test
    public void aRowIsTappableWhileTheListRefreshesAndAPullPastTheEndFetchesThatPageAgain() throws Exception {
        int me = AppRun.signedIn("user_name", "红人").getUser_id();
        String tag = "" + System.nanoTime() % 10000;
        for (int i = 0; i < 10; i++) Server.route("userSatisify/FocusUser", "user_id", user("粉丝" + i + "_" + tag), "be_foucus_on_user_id", me);
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.layout_mine);
        AppRun.click(main, R.id.rl_fans);
        Activity fans = AppRun.next(main);
        ListView rows = fans.findViewById(R.id.list_focus_me);
        AppRun.row(rows, "粉丝9_" + tag);

        // 下拉刷新还没回来时点一行
        ((PullToRefreshScrollView) fans.findViewById(R.id.layout_list_scrll)).setRefreshing();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(NewPersonDetailActivity.class.getName(), shadowOf(fans).getNextStartedActivity().getComponent().getClassName());
        AppRun.waitFor("the refreshed list", () -> !((BaseFragmentActivity) fans).customProDialog.isShowing());

        // 上拉到底没有更多；之后又有人关注，再上拉取到他
        MineDetailsTest.pullUp(fans.findViewById(R.id.layout_list_scrll));
        AppRun.waitFor("the empty next page", () -> !((BaseFragmentActivity) fans).customProDialog.isShowing());
        Server.route("userSatisify/FocusUser", "user_id", user("粉丝10_" + tag), "be_foucus_on_user_id", me);
        MineDetailsTest.pullUp(fans.findViewById(R.id.layout_list_scrll));
        AppRun.row(rows, "粉丝10_" + tag);
        assertEquals(11, rows.getAdapter().getCount());
    }
}

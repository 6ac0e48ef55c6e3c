package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** System messages: the user's feedback, reports and notices with their labels; opening them clears the red dot. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

    @Test
    public void feedbackReportsAndNoticesAreListedAndMarkedRead() throws Exception {
        AppRun.servers();
        int other = Server.stub("user", "user_name", "广告号").getInt("user_id");
        int id = AppRun.signedIn("user_name", "小美").getUser_id();
        Server.route("login/addFeed", "user_id", id, "complaint", "希望增加夜间模式", "remarks", "0");// FeedBackActivity 的意见反馈
        Server.route("login/addFeed", "user_id", id, "complaint", "对方发广告", "remarks", "1", "by_user_id", "" + other);// 举报
        Server.stub("push", "user_id", id, "title", "审核通过", "content", "你已成为聊主");
        assertEquals(1, unread(id));

        AppRun.newEventBus();
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.layout_mine);
        AppRun.waitFor("the red dot", () -> main.findViewById(R.id.tv_red_point).getVisibility() == View.VISIBLE);
        AppRun.click(main, R.id.iv_system_notification);
        Activity messages = AppRun.next(main);
        AdapterView<?> list = messages.findViewById(R.id.list_system_message);
        AppRun.waitFor("the messages", () -> list.getAdapter() != null);
        String rows = AppRun.rows(list);
        assertTrue(rows, rows.matches("系统消息\n.+\n审核通过：你已成为聊主\n举报\n.+\n对方发广告\n意见反馈\n.+\n希望增加夜间模式\n"));
        assertEquals(View.GONE, main.findViewById(R.id.tv_red_point).getVisibility());
        AppRun.waitFor("read on the server", () -> unread(id) == 0);

        AppRun.screenshot(messages, "system_messages");
        ((PullToRefreshScrollView) messages.findViewById(R.id.layout_list_scrll)).setRefreshing();// 下拉刷新
        AppRun.screenshot(messages, "system_messages_refreshing");
        assertEquals("the list shows only what its adapter holds", list.getAdapter().getCount(), list.getChildCount());
        AppRun.waitFor("the messages again", () -> AppRun.rows(list).equals(rows));
    }

    private static int unread(int id) {
        try {
            return Server.stub("user", "user_id", id).getInt("unread_msg");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.eldero.qftl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.ImPeer;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.activity.ChatRoomNewActivity;
import com.eldero.qftl.activity.MainActivity;
import com.eldero.qftl.activity.NewPersonDetailActivity;
import com.eldero.qftl.im.netty.model.response.MessageResponsePacket;
import com.eldero.qftl.im.netty.model.response.ResponsePacket;
import com.eldero.qftl.ui.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/**
 * The messages tab: conversations (last text decrypted) open the chat, visitors and followers open their
 * profiles, voice-chat invitations are accepted or refused, the inviter hearing it over the IM socket.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /** The list row (a RecyclerView's child) under a page that shows a text, or null. */
    private static View row(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView)) {
                if (!(view.getParent() instanceof View)) return null;
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View page(FragmentActivity main, Class<? extends Fragment> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MessageFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) return page.getView();
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps a row and answers the activity it asked for. */
    private static Intent open(MainActivity main, View row) throws Exception {
        row.performClick();
        AppRun.waitFor("the next screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void conversationsVisitorsInvitationsAndFollowersListAndOpen() throws Exception {
        User me = AppRun.signedIn("user_name", "阿美", "charge_flag", 1);
        ImPeer friend = ImPeer.user("user_name", "小林", "user_rmb_balance", 100).connect();
        ImPeer stranger = ImPeer.user("user_name", "老周", "user_rmb_balance", 100);
        friend.send(me.getUser_id(), "今晚有空吗");
        assertEquals(ResponsePacket.RESPONSE_SINGLE_MESSAGE_OFFLINE, friend.await(ResponsePacket.class).getCode());
        Server.route("appweixin/PersonCenter/index", "user_id", me.getUser_id(), "id", friend.id);// 小林 opens 阿美's profile
        Server.route("userSatisify/FocusUser", "user_id", friend.id, "be_foucus_on_user_id", me.getUser_id());
        assertEquals(200, friend.im("voice/invite", "toUnionId", me.getUser_id(), "inviteTime", 600, "messageId", "i1").getInt("code"));
        assertEquals(200, stranger.im("voice/invite", "toUnionId", me.getUser_id(), "inviteTime", 300, "messageId", "i2").getInt("code"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);

        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.layout_message);
        AppRun.waitFor("the conversation", () -> row(page(main, MssageMessageFragment.class), "今晚有空吗") != null);
        View conversation = row(page(main, MssageMessageFragment.class), "今晚有空吗");
        assertTrue(AppRun.texts(conversation).contains("小林"));
        Intent chat = open(main, conversation);
        assertEquals(ChatRoomNewActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("" + friend.id, chat.getStringExtra("targetId"));

        AppRun.click(main, R.id.layout_second);
        AppRun.waitFor("the visitor", () -> row(page(main, VisitorsFragment.class), "小林") != null);
        Intent profile = open(main, row(page(main, VisitorsFragment.class), "小林"));
        assertEquals(NewPersonDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("" + friend.id, profile.getStringExtra("user_id"));

        AppRun.click(main, R.id.layout_third);
        AppRun.waitFor("the invitations", () -> row(page(main, InviteFragment.class), "老周") != null
                && row(page(main, InviteFragment.class), "小林") != null);
        row(page(main, InviteFragment.class), "小林").findViewById(R.id.tv_accept).performClick();
        MessageResponsePacket accepted = friend.await(MessageResponsePacket.class);
        assertEquals(6, accepted.getType());
        assertEquals(600, accepted.getInviteTime());
        row(page(main, InviteFragment.class), "老周").findViewById(R.id.tv_refuse).performClick();
        AppRun.waitFor("the answered invitations", () -> AppRun.texts(row(page(main, InviteFragment.class), "小林")).contains("已接受")
                && AppRun.texts(row(page(main, InviteFragment.class), "老周")).contains("已结束"));
        assertEquals(100, Server.stub("user", "user_id", stranger.id).getDouble("user_rmb_balance"), 0);// refunded

        AppRun.click(main, R.id.layout_four);
        AppRun.waitFor("the follower", () -> row(page(main, FocusFragment.class), "小林") != null);
        profile = open(main, row(page(main, FocusFragment.class), "小林"));
        assertEquals(NewPersonDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("" + friend.id, profile.getStringExtra("user_id"));
        friend.close();
    }

    @Test
    public void listsThatAnswerAfterTheTabsViewIsGoneCrashNothing() throws Exception {
        AppRun.signedIn("user_name", "离开");
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.layout_message);
        Fragment messages = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) if (tab instanceof MessageFragment) messages = tab;
        EventBus.getDefault().post("refresh_im_list");
        EventBus.getDefault().post("refresh_invite_list");
        main.getSupportFragmentManager().beginTransaction().detach(messages).commitNow();// the pager lets the tab go
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();// the conversations and the invitations come back
    }
}

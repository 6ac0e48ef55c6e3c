package com.eldero.qftl.im.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.activity.MainActivity;
import com.eldero.qftl.fragment.InviteFragment;
import com.eldero.qftl.im.netty.model.request.LoginRequestPacket;
import com.eldero.qftl.im.netty.model.request.MessageRequestPacket;
import com.eldero.qftl.ui.model.User;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * What the IM socket brings while the main screen runs: a push notification, an invitation's notification and
 * the red dot it raises (and drops once handled), the invitee's answer in a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ImPushTest {

    /** Another user's phone on the IM socket, logged in as the app's QIMLib does. */
    private static Channel phone(int user) throws Exception {
        Channel channel = new Bootstrap().group(new NioEventLoopGroup(1)).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new Spliter(), new PacketDecoder(), new PacketEncoder());
                    }
                }).connect("im.example", 9000).sync().channel();
        LoginRequestPacket login = new LoginRequestPacket();
        login.setUnionId("" + user);
        login.setPassword("" + user);
        channel.writeAndFlush(login);
        return channel;
    }

    private static boolean notified(String title, String text) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.get(Notification.EXTRA_TITLE)))
                    && text.equals(String.valueOf(n.extras.get(Notification.EXTRA_TEXT)))) return true;
        }
        return false;
    }

    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = type.isInstance(f) ? f : find(f.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void pushesInvitationsAndAnswersReachTheMainScreen() throws Exception {
        AppRun.newEventBus();
        String name = "小明" + System.nanoTime() % 100000;
        User me = AppRun.signedIn("user_name", "聊主小美", "charge_flag", 1);
        int other = Server.stub("user", "user_name", name, "user_rmb_balance", 100).getInt("user_id");
        Server.im("register", other, "password", other);
        MainActivity main = AppRun.main();
        AppRun.imOnline();

        assertTrue(Server.stub("push", "user_id", me.getUser_id(), "title", "系统通知", "content", "提现已到账").getBoolean("delivered"));
        AppRun.waitFor("the push notification", () -> notified("系统通知", "提现已到账"));

        JSONObject invite = Server.im("voice/invite", other, "toUnionId", me.getUser_id(), "inviteTime", 60, "messageId", "m1");
        assertEquals(200, invite.getInt("code"));
        View point = main.findViewById(R.id.layout_message).findViewById(R.id.tv_point);
        AppRun.waitFor("the invitation's notification", () -> notified("语音邀请", name + " 邀请你语聊!"));
        AppRun.waitFor("the red dot", () -> point.getVisibility() == View.VISIBLE);
        Server.route("api/tuliao/user/invitation", "orderId", invite.getString("orderId"), "invitee", me.getUser_id(), "flag", "1");
        Fragment invites = find(main.getSupportFragmentManager(), InviteFragment.class);
        ((SmartRefreshLayout) invites.getView().findViewById(R.id.smart_refresh_layout)).autoRefresh();
        AppRun.waitFor("the red dot to go", () -> point.getVisibility() == View.GONE);

        Channel phone = phone(other);
        for (int type = 6; type <= 7; type++) {
            MessageRequestPacket answer = new MessageRequestPacket();
            answer.setType(type);
            answer.setId("a" + type);
            answer.setFromUnionId("" + other);
            answer.setFromUserName(name);
            answer.setToUnionId("" + me.getUser_id());
            answer.setSendTime(System.currentTimeMillis());
            phone.writeAndFlush(answer);
            String said = "用户 " + name + (type == 6 ? " 接受" : " 拒绝") + "了你的邀请";
            AppRun.waitFor(said, () -> AppRun.dialog(said) != null);
        }
        phone.close();
    }
}

package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.ImPeer;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.im.netty.model.response.MessageResponsePacket;
import com.eldero.qftl.im.netty.model.response.ResponsePacket;
import com.eldero.qftl.ui.model.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Chat: texts cross the IM socket stand-in between the app's user and another IM client, both ways, encrypted
 * with the chat key; a message sent while the addressee was offline comes with the history when the chat opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomNewActivityTest {

    /** The app's user opens the other user's profile and taps 私聊. */
    static ChatRoomNewActivity openChat(MainActivity main, int other, String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Activity profile = AppRun.start(new Intent(main, NewPersonDetailActivity.class)
                .putExtra("user_id", "" + other).putExtra("user_name", name).putExtra("user_img", ""));
        AppRun.click(profile, R.id.tv_call);
        AppRun.waitFor("the chat", () -> shadowOf(profile).peekNextStartedActivity() != null);
        return (ChatRoomNewActivity) AppRun.next(profile);
    }

    /** Waits until the app's user is logged in on the IM socket. */
    static void online(int user) throws Exception {
        AppRun.waitFor("the IM login", () -> {
            try {
                return Server.route("appweixin/PersonCenter/selectPersonById", "user_id", user)
                        .getJSONArray("data").getJSONObject(0).getInt("online_flag") == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The status the server keeps for a text between the peer and the app's user (1 received, 2 read). */
    static int status(ImPeer peer, int user, String content) {
        try {
            JSONArray rows = peer.im("message/log", "toUnionId", user, "maxMessageId", 0).getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (peer.text(row.getString("content"), user).equals(content)) return row.getInt("status");
            }
            return -1;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void textsCrossTheImSocketBothWaysAndAnOfflineMessageComesWithTheHistory() throws Exception {
        User me = AppRun.signedIn("user_name", "阿明");
        ImPeer other = ImPeer.user("user_name", "小红").connect();
        other.send(me.getUser_id(), "在吗？");// the app's user is not connected: the server keeps it
        assertEquals(ResponsePacket.RESPONSE_SINGLE_MESSAGE_OFFLINE, other.await(ResponsePacket.class).getCode());

        MainActivity main = AppRun.main();
        online(me.getUser_id());
        ChatRoomNewActivity chat = openChat(main, other.id, "小红");
        AppRun.waitFor("the history and the hint", () -> AppRun.texts(chat.getWindow().getDecorView()).contains("在吗？")
                && chat.findViewById(R.id.tv_hint_msg).getVisibility() == View.VISIBLE);
        assertEquals("平台严禁涉黄涉政及诈骗，请勿轻信站外转账", ((TextView) chat.findViewById(R.id.tv_hint_msg)).getText().toString());
        AppRun.waitFor("the history confirmed read", () -> status(other, me.getUser_id(), "在吗？") == 2);

        ((TextView) chat.findViewById(R.id.et_text)).setText("你好，我是阿明");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_send).getVisibility());
        AppRun.click(chat, R.id.tv_send);
        MessageResponsePacket got = other.await(MessageResponsePacket.class);
        assertEquals("你好，我是阿明", other.text(got));
        assertEquals("" + me.getUser_id(), got.getFromUnionId());
        assertEquals("", ((TextView) chat.findViewById(R.id.et_text)).getText().toString());
        AppRun.waitFor("the sent mark", () -> chat.findViewById(R.id.layout_right_pb) != null
                && chat.findViewById(R.id.layout_right_pb).getVisibility() == View.GONE);
        AppRun.waitFor("the empty text hides the send button", () -> chat.findViewById(R.id.tv_send).getVisibility() != View.VISIBLE);
        other.ack(got, 2);
        AppRun.waitFor("the read ack kept", () -> status(other, me.getUser_id(), "你好，我是阿明") == 2);

        other.send(me.getUser_id(), "收到，晚上聊");
        assertEquals(ResponsePacket.RESPONSE_SINGLE_MESSAGE_SUCCESS, other.await(ResponsePacket.class).getCode());
        AppRun.waitFor("the reply in the open chat", () -> AppRun.texts(chat.getWindow().getDecorView()).contains("收到，晚上聊"));
        AppRun.waitFor("the app's read ack", () -> status(other, me.getUser_id(), "收到，晚上聊") == 2);
        other.close();
    }
}

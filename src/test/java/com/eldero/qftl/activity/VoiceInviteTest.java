package com.eldero.qftl.activity;

import static com.eldero.qftl.activity.ChatPhotoTest.openChat;
import static com.eldero.qftl.activity.ChatPhotoTest.signInAs;
import static com.eldero.qftl.activity.ChatPhotoTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * A paid voice-chat invitation in chat: the price, the minutes, the host's answer, the countdown from the
 * host's voice messages and the settlement at its end; rating; a host's own prices.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceInviteTest {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** 语聊邀请: the host's price per minute, then the minutes. */
    private static void invite(ChatRoomNewActivity chat, String minutes) throws Exception {
        AppRun.click(chat, R.id.tv_invite);
        AppRun.waitFor("the invitation dialog", () -> chat.customDialog.isShowing() && !chat.customProDialog.isShowing());
        ((TextView) chat.customDialog.findViewById(R.id.et_voice_time)).setText(minutes);
        chat.customDialog.getCancelBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject stored(int user) {
        try {
            return Server.stub("user", "user_id", user);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static double money(int user, String key) {
        return stored(user).optDouble(key);
    }

    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    /** Holds 按住 说话 until the recorder stops itself at 60 s (its timer runs on the wall clock: a real minute). */
    private static void talkAMinute(ChatRoomNewActivity chat) throws Exception {
        View talk = chat.findViewById(R.id.tv_voice);
        touch(talk, MotionEvent.ACTION_DOWN, 0);
        File record = new File(chat.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "record/tempRecord.amr");
        Files.write(record.toPath(), new byte[2048]);// what the microphone records
        long end = System.currentTimeMillis() + 90_000;
        while (!text(talk).equals("按住  说话")) {
            assertTrue("the recorder stopping itself", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    @Test
    public void aGuestInvitesAHostWhoAcceptsTalksTheMinuteOutAndIsPaid() throws Exception {
        int guest = AppRun.signedIn("user_name", "小E", "user_rmb_balance", 10).getUser_id();
        int host = user("user_name", "聊主小F", "user_state", "1", "charge_flag", 1, "voice_para", "2");
        ChatRoomNewActivity chat = openChat(host);
        invite(chat, "1");
        AppRun.waitFor("the invitation sent", () -> text(chat.customDialog.findViewById(R.id.txtMsg)).startsWith("邀请已发送"));
        assertEquals(8.0, stored(guest).getDouble("user_rmb_balance"), 0.001);
        chat.customDialog.getSureBtn().performClick();

        AppRun.click(chat, R.id.tv_judge);
        View stars = chat.customDialog.findViewById(R.id.layout_stars);
        touch(stars, MotionEvent.ACTION_DOWN, chat.customDialog.findViewById(R.id.iv_star4).getX() + 1);
        chat.customDialog.getCancelBtn().performClick();
        AppRun.waitFor("the rating", () -> "评价成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", stored(host).getString("user_satisify"));

        signInAs(host);
        ChatRoomNewActivity hostChat = openChat(guest);
        assertEquals("小E付费邀请你", text(hostChat.customDialog.findViewById(R.id.tv_title)));
        assertEquals("语聊 1 分钟", text(hostChat.customDialog.findViewById(R.id.tv_content)));
        hostChat.customDialog.getCancelBtn().performClick();
        AppRun.waitFor("the acceptance", () -> "邀请接受成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("60'", text(hostChat.findViewById(R.id.tv_second)));

        AppRun.click(hostChat, R.id.iv_text_voice);
        talkAMinute(hostChat);
        AppRun.waitFor("the end of the voice chat", () -> "语聊已到时!".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitFor("the host paid", () -> money(host, "account_money") == 1.6);

        AppRun.click(hostChat, R.id.tv_para);
        AppRun.waitFor("the price dialog", () -> hostChat.customDialog.isShowing() && !hostChat.customProDialog.isShowing());
        assertEquals("2", text(hostChat.customDialog.findViewById(R.id.et_voice)));
        ((TextView) hostChat.customDialog.findViewById(R.id.et_voice)).setText("2.5");
        hostChat.customDialog.getCancelBtn().performClick();
        AppRun.waitFor("the new prices", () -> "收费设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2.5", stored(host).getString("voice_para"));
    }

    @Test
    public void shortBalanceBadMinutesARefusalAndPricesOutOfRange() throws Exception {
        int guest = AppRun.signedIn("user_name", "小G", "user_rmb_balance", 1).getUser_id();
        int host = user("user_name", "聊主小H", "user_state", "1", "charge_flag", 1, "voice_para", "2");
        ChatRoomNewActivity chat = openChat(host);
        invite(chat, "0");
        assertEquals("时间不能为0！", ShadowToast.getTextOfLatestToast());
        invite(chat, "301");
        assertEquals("最大时间不能超过300分钟！", ShadowToast.getTextOfLatestToast());
        invite(chat, "1");
        AppRun.waitFor("the refusal", () -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        Server.stub("user", "user_id", guest, "user_rmb_balance", 5);
        invite(chat, "2");
        AppRun.waitFor("the invitation paid", () -> money(guest, "user_rmb_balance") == 1);

        signInAs(host);
        ChatRoomNewActivity hostChat = openChat(guest);
        hostChat.customDialog.getSureBtn().performClick();
        AppRun.waitFor("the refusal", () -> "邀请拒绝成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5.0, stored(guest).getDouble("user_rmb_balance"), 0.001);

        AppRun.click(hostChat, R.id.tv_para);
        AppRun.waitFor("the price dialog", () -> hostChat.customDialog.isShowing() && !hostChat.customProDialog.isShowing());
        ((TextView) hostChat.customDialog.findViewById(R.id.et_voice)).setText("0.3");
        hostChat.customDialog.getCancelBtn().performClick();
        assertEquals("语音单价在0.5到20元之间!", ShadowToast.getTextOfLatestToast());
        ((TextView) hostChat.customDialog.findViewById(R.id.et_pic)).setText("21");
        hostChat.customDialog.getCancelBtn().performClick();
        assertEquals("图片单价在1到20元之间!", ShadowToast.getTextOfLatestToast());
        assertEquals("2", stored(host).getString("voice_para"));
    }
}

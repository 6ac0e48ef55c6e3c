package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.ImPeer;
import com.eldero.qftl.R;
import com.eldero.qftl.im.netty.model.response.MessageResponsePacket;
import com.eldero.qftl.ui.model.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

/**
 * Voice messages: the push-to-talk button records, LIMClient.sendVoice uploads the encrypted recording and the
 * chat sends it as type 3 over the IM socket; a voice from the other user plays in its bubble and is then marked read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceMessageTest.Microphone.class)
public class VoiceMessageTest {

    /**
     * The phone's microphone (a device): a recording is AMR-NB silence, one empty 20 ms frame per 20 ms held. While
     * another app holds it (busy) nothing is recorded and stop() fails, as MediaRecorder's does without data.
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        static boolean busy;
        static int held;// recorders started and not released
        private long started;
        private boolean holding;

        @Implementation
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
            holding = true;
            held++;
        }

        @Implementation
        protected void release() {
            super.release();
            if (holding) held--;
            holding = false;
        }

        @Implementation
        protected void stop() {
            super.stop();
            if (busy) throw new RuntimeException("stop failed.");
            try {
                Files.write(Paths.get(getOutputPath()), amr(SystemClock.uptimeMillis() - started));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static byte[] amr(long millis) {
        byte[] amr = Arrays.copyOf("#!AMR\n".getBytes(), 6 + (int) (millis / 20));
        Arrays.fill(amr, 6, amr.length, (byte) 0x7C);
        return amr;
    }

    /** Holds the push-to-talk button down for a while (on the app's clock and on the looper's). */
    private static void press(Activity chat, long millis) throws Exception {
        View button = chat.findViewById(R.id.tv_voice);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the recorder's 60 s countdown of the chat screen */
    private static Object countdown(ChatRoomNewActivity chat) throws Exception {
        java.lang.reflect.Field util = ChatRoomNewActivity.class.getDeclaredField("mRecordUtil");
        util.setAccessible(true);
        java.lang.reflect.Field timer = util.getType().getDeclaredField("durTimer");
        timer.setAccessible(true);
        return timer.get(util.get(chat));
    }

    private static int voiceStatus(ImPeer peer, int user) {
        try {
            JSONArray rows = peer.im("message/log", "toUnionId", user, "maxMessageId", 0).getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getInt("type") == 3 && row.getInt("fromUnionId") == peer.id) return row.getInt("status");
            }
            return -1;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The media player of a voice bubble (RecordRelativeLayout). */
    private static MediaPlayer player(View bubble) throws Exception {
        java.lang.reflect.Field player = bubble.getClass().getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(bubble);
    }

    @Test
    public void aHeldButtonSendsAVoiceAndAVoiceReceivedPlaysAndIsMarkedRead() throws Exception {
        User me = AppRun.signedIn("user_name", "阿强");
        ImPeer other = ImPeer.user("user_name", "小雨").connect();
        MainActivity main = AppRun.main();
        ChatRoomNewActivityTest.online(me.getUser_id());
        ChatRoomNewActivity chat = ChatRoomNewActivityTest.openChat(main, other.id, "小雨");
        AppRun.waitFor("voice allowed (neither is a host)", () -> !chat.findViewById(R.id.tv_invite).isEnabled());
        AppRun.click(chat, R.id.iv_text_voice);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_voice).getVisibility());

        press(chat, 50);// a tap, under the 600 ms minimum: nothing is recorded or sent, no timer is left running
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(countdown(chat));

        press(chat, 2500);
        MessageResponsePacket voice = other.await(MessageResponsePacket.class);
        assertEquals(3, voice.getType());
        assertTrue(voice.getAudioTime() >= 2);
        byte[] heard = other.file(voice.getFileUrl(), me.getUser_id());
        assertEquals("#!AMR\n", new String(heard, 0, 6));
        assertEquals(6 + 125, heard.length);
        assertNull("the tap sent nothing", other.poll(MessageResponsePacket.class));

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        other.sendVoice(me.getUser_id(), amr(3000), 3);
        AppRun.waitFor("the voice bubble", () -> chat.findViewById(R.id.re_left_voice) != null
                && ((ViewGroup) chat.findViewById(R.id.re_left_voice)).getChildCount() > 0);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_voice_point).getVisibility());
        assertEquals("unread until played", 1, voiceStatus(other, me.getUser_id()));
        View bubble = chat.findViewById(R.id.re_left_voice);
        bubble.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer first = player(bubble);
        bubble.performClick();// stops it
        bubble.performClick();// plays it again, on a player of its own
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("the first player is released", ShadowMediaPlayer.State.END, shadowOf(first).getState());
        AppRun.waitFor("the voice marked read", () -> voiceStatus(other, me.getUser_id()) == 2);
        assertTrue(chat.findViewById(R.id.iv_voice_point).getVisibility() != View.VISIBLE);

        ShadowMediaPlayer.setMediaInfoProvider(source -> null);// the recording can no longer be opened
        View again = chat.findViewById(R.id.re_left_voice);
        again.performClick();
        assertTrue("the bubble can be tapped again", again.isClickable());
        SensorManager sensors = (SensorManager) chat.getSystemService(Context.SENSOR_SERVICE);
        assertFalse(shadowOf(sensors).hasListener((SensorEventListener) again));

        Microphone.busy = true;// a tap and a held press that record nothing: the recorder is let go, nothing is sent
        Thread.sleep(700);
        press(chat, 50);
        Thread.sleep(700);
        press(chat, 1000);
        assertEquals(0, Microphone.held);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(other.poll(MessageResponsePacket.class));
        Microphone.busy = false;
        other.close();
    }
}

package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.fragment.MineBannerFragment;
import com.eldero.qftl.ui.model.User;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Another user's profile: NewPersonDetailActivity from the home grid, and the older PersonDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class ProfileTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int other() throws Exception {
        AppRun.servers();
        int id = Server.stub("user", "user_name", "小美" + System.nanoTime() % 10000, "user_sex", "0", "user_age", "22",
                "user_location", "杭州", "user_information", "爱唱歌", "time_slot", "20:00-22:00").getInt("user_id");
        Server.upload(AppRun.image("photo" + id, 0xff8899), "api/photo/saveMutiPhotos", "uid", id, "type", "0", "price", "0");
        return id;
    }

    private static void grantChatPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** The home grid's row of that user, pulling up for more pages as a user would (online users come first). */
    private static View homeRow(MainActivity main, String name) throws Exception {
        ViewGroup grid = main.findViewById(R.id.rv_main);
        View[] row = new View[1];
        int[] polls = {0};
        AppRun.waitFor("\"" + name + "\" on the home grid", () -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (AppRun.texts(grid.getChildAt(i)).contains(name)) row[0] = grid.getChildAt(i);
            }
            if (row[0] == null && ++polls[0] % 10 == 0) ((SmartRefreshLayout) grid.getParent()).autoLoadMore();
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void theProfileFromTheHomeGridShowsFollowsChatsAndBlocks() throws Exception {
        User me = AppRun.signedIn("user_name", "看客");
        int other = other();
        String name = Server.stub("user", "user_id", other).getString("user_name");
        File mp3 = new File("target/images/voice.mp3");
        Files.write(mp3.toPath(), "ID3".getBytes());
        String voice = Server.upload(mp3, "appweixin/PersonCenter/saveUserVoiceShow",
                "user_id", other).getJSONArray("data").getString(0);
        boolean[] readOnMainThread = {false};
        ShadowMediaPlayer.setMediaInfoProvider(source -> {// the player reads the clip from the server
            readOnMainThread[0] |= Looper.getMainLooper().isCurrentThread();
            return source.equals(DataSource.toDataSource(voice)) ? new ShadowMediaPlayer.MediaInfo(7000, 0) : null;
        });
        MainActivity main = AppRun.main();

        homeRow(main, name).performClick();
        Activity profile = AppRun.next(main);
        assertTrue(profile instanceof NewPersonDetailActivity);
        AppRun.waitFor("the profile", () -> text(profile, R.id.tv_name).equals(name));
        assertEquals("用户ID:" + other, text(profile, R.id.tv_id));
        assertEquals("22岁", text(profile, R.id.tv_age));
        assertEquals("杭州", text(profile, R.id.tv_address));
        assertEquals("爱唱歌", text(profile, R.id.tv_signature));
        AppRun.waitFor("the voice's length", () -> text(profile, R.id.tv_voice_duration).equals("7''"));
        assertFalse("the clip's length is read on the main thread", readOnMainThread[0]);
        MineBannerFragment banner = (MineBannerFragment) ((NewPersonDetailActivity) profile).getSupportFragmentManager()
                .findFragmentById(R.id.rl_mine_banner);
        assertTrue(banner.getArguments().getStringArrayList("url").get(0).endsWith(".png"));

        AnimationDrawable playing = (AnimationDrawable) profile.findViewById(R.id.iv_play_anim).getBackground();
        AppRun.click(profile, R.id.rl_voice);
        assertTrue(playing.isRunning());
        AppRun.click(profile, R.id.rl_voice);
        assertFalse(playing.isRunning());
        AppRun.click(profile, R.id.iv_play_audio);
        assertTrue(playing.isRunning());

        AppRun.click(profile, R.id.tv_add_attention);
        AppRun.waitFor("following", () -> text(profile, R.id.tv_add_attention).equals("已关注"));
        assertEquals(1, Server.stub("user", "user_id", other).getInt("user_attention"));
        AppRun.click(profile, R.id.tv_add_attention);
        AppRun.waitFor("unfollowing", () -> text(profile, R.id.tv_add_attention).equals("加关注"));
        assertEquals(0, Server.stub("user", "user_id", other).getInt("user_attention"));

        grantChatPermissions();
        AppRun.click(profile, R.id.tv_call);
        AppRun.waitFor("the chat", () -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatRoomNewActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("" + other, chat.getStringExtra("targetId"));
        assertTrue(AppRun.texts(AppRun.start(chat).getWindow().getDecorView()).startsWith(name));

        AppRun.click(profile, R.id.tv_pull_black);
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_sure).performClick();
        AppRun.waitFor("blocked", () -> text(profile, R.id.tv_pull_black).equals("已拉黑"));
        JSONObject state = Server.im("black/state", me.getUser_id(), "blackUnionId", other);
        assertEquals(1, state.getInt("addBlack"));

        Activity again = AppRun.start(profile.getIntent());
        AppRun.waitFor("the block state", () -> text(again, R.id.tv_pull_black).equals("已拉黑"));
    }

    @Test
    public void theOlderProfileScreenShowsAUserWhenStartedWithItsExtras() throws Exception {
        AppRun.signedIn("user_name", "老访客");
        int other = other();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class)
                .putExtra("user_id", "" + other).putExtra("user_name", "她").putExtra("user_img", "");
        Activity profile = AppRun.start(intent);
        AppRun.waitFor("the profile", () -> text(profile, R.id.mine_id).equals("用户ID:" + other));
        assertEquals("居住地:杭州", text(profile, R.id.mine_from));
        assertEquals("22岁", text(profile, R.id.text_age));
        assertEquals(1, ((ViewGroup) profile.findViewById(R.id.mine_grid)).getChildCount());

        AppRun.click(profile, R.id.mine_add);
        AppRun.waitFor("following", () -> text(profile, R.id.mine_add).equals("取消关注"));
        assertEquals(1, Server.stub("user", "user_id", other).getInt("user_attention"));

        grantChatPermissions();
        AppRun.click(profile, R.id.tv_say_hello);
        AppRun.waitFor("the chat", () -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals("" + other, shadowOf(profile).getNextStartedActivity().getStringExtra("targetId"));

        AppRun.click(profile, R.id.add_black);
        AppRun.waitFor("blocked", () -> text(profile, R.id.add_black).equals("已拉黑"));
    }

    @Test
    public void aUserWhoBlockedMeCannotBeCalledAndAMissingUserIsReported() throws Exception {
        int me = AppRun.signedIn("user_name", "被拉黑的人").getUser_id();
        int other = other();
        Server.im("add/black", other, "blackUnionId", me, "type", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPersonDetailActivity.class);
        Activity profile = AppRun.start(new Intent(intent).putExtra("user_id", "" + other));
        AppRun.waitFor("the chat button to go", () -> profile.findViewById(R.id.tv_call).getVisibility() == View.GONE);

        AppRun.start(new Intent(intent).putExtra("user_id", "99999999"));
        AppRun.waitFor("the server's answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("用户不存在"));
    }
}

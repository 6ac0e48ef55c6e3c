package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.custom.view.CustomHintDialog;
import com.eldero.qftl.custom.widget.pop.util.ScreenUtil;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.zhihu.matisse.Matisse;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Charm photos (add, delete, the "+" cell while fewer than 8) and the voice show (record, upload, play, delete). */
@RunWith(RobolectricTestRunner.class)
public class CharmManagerActivityTest {

    private static RecyclerView grid(Activity charm) {
        return charm.findViewById(R.id.rv_charm);
    }

    private static int cells(Activity charm) {
        return grid(charm).getAdapter() == null ? -1 : grid(charm).getAdapter().getItemCount();
    }

    private static JSONArray photos(int id) throws Exception {
        return Server.route("api/photo/queryPhotos", "uid", id, "type", "0").getJSONArray("data");
    }

    private static void sure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_sure).performClick();
    }

    private static int upload(int id) throws Exception {
        return Server.upload(AppRun.photo("charm.jpg"), "api/photo/saveMutiPhotos", "uid", id, "type", "[0]", "price", "[0]")
                .getInt("result");
    }

    @Test
    public void photosAreAddedAndDeletedAndAVoiceShowIsRecordedPlayedAndDeleted() throws Exception {
        AppRun.mediaPlayer();
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        int id = AppRun.signedIn("user_name", "小美").getUser_id();
        upload(id);
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.layout_mine);
        main.findViewById(R.id.iv_select_img).performClick();
        Activity charm = AppRun.next(main);
        AppRun.waitFor("the photo and the + cell", () -> cells(charm) == 2);
        AppRun.waitFor("the grid's cells", () -> grid(charm).findViewHolderForAdapterPosition(0) != null);
        assertEquals(ScreenUtil.getScreenWidth() / 3,
                grid(charm).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_charm).getLayoutParams().width);

        Matisse.pickPaths.clear();
        Matisse.pickPaths.add(AppRun.photo("new.jpg").getPath());
        AppRun.waitFor("the grid's cells", () -> grid(charm).findViewHolderForAdapterPosition(1) != null);
        grid(charm).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_charm).performClick();
        AppRun.answer(charm);
        AppRun.answer(charm);
        AppRun.waitFor("the added photo", () -> cells(charm) == 3);
        assertEquals(2, photos(id).length());
        String added = photos(id).getJSONObject(1).getString("photoUrl");
        assertNotNull(ImageIO.read(new URL(added)));

        AppRun.waitFor("the grid's cells", () -> grid(charm).findViewHolderForAdapterPosition(0) != null);
        grid(charm).findViewHolderForAdapterPosition(0).itemView.performClick();
        sure();
        assertTrue(((BaseFragmentActivity) charm).customProDialog.isShowing());
        AppRun.waitFor("the deletion", () -> cells(charm) == 2 && !((BaseFragmentActivity) charm).customProDialog.isShowing());
        assertEquals(1, photos(id).length());
        assertEquals(added, photos(id).getJSONObject(0).getString("photoUrl"));

        // 按住录音 3.5 秒，松开上传
        View record = charm.findViewById(R.id.tv_record);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View voice = charm.findViewById(R.id.rl_voice_play);
        AppRun.waitFor("the voice show", () -> voice.getVisibility() == View.VISIBLE);
        String url = Server.stub("user", "user_id", id).getString("voice_show");
        AppRun.waitFor("the duration", () -> "3''".equals(((TextView) charm.findViewById(R.id.tv_voice_duration)).getText().toString()));

        voice.performClick();
        MediaPlayer player = players.get(players.size() - 1);
        AppRun.waitFor("the playing voice", player::isPlaying);
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        AppRun.waitFor("the end of the voice", () -> !player.isPlaying());

        charm.findViewById(R.id.iv_delete_voice).performClick();
        sure();
        AppRun.waitFor("the deleted voice show", () -> voice.getVisibility() == View.GONE);
        assertEquals("", Server.stub("user", "user_id", id).getString("voice_show"));
    }

    @Test
    public void eightPhotosLeaveNoAddCellAndTheServerTakesNoNinth() throws Exception {
        int id = AppRun.signedIn("user_name", "小美").getUser_id();
        for (int i = 0; i < 8; i++) assertEquals(1, upload(id));
        assertEquals(0, upload(id));
        Activity charm = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CharmManagerActivity.class));
        AppRun.waitFor("the photos", () -> cells(charm) == 8);
    }
}

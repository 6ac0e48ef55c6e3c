package com.eldero.qftl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.adapter.MineImageAdapter;
import com.eldero.qftl.ui.model.MineMessageBean;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The older Mine tab, which no screen shows, still shows the signed-in user when asked to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void theOlderMineTabShowsTheUserFromTheServer() throws Exception {
        int id = AppRun.signedIn("user_name", "旧我的", "user_rmb_balance", 12).getUser_id();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        EventBus.getDefault().post("MineRefresh");
        TextView name = mine.getView().findViewById(R.id.mine_name);
        AppRun.waitFor("the user's data", () -> name.getText().length() > 0);
        assertEquals("旧我的", name.getText().toString());
        assertEquals("用户ID : " + id, ((TextView) mine.getView().findViewById(R.id.mine_id)).getText().toString());
        assertEquals(Server.stub("user", "user_id", id).getDouble("user_rmb_balance") + "元",
                ((TextView) mine.getView().findViewById(R.id.tv_yue)).getText().toString());
    }

    private static byte[] media(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void photosPickedTogetherAreEachUploaded() throws Exception {
        AppRun.newEventBus();
        int id = AppRun.signedIn("user_name", "多图").getUser_id();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        EventBus.getDefault().post("MineRefresh");
        GridView grid = mine.getView().findViewById(R.id.mine_grid);
        AppRun.waitFor("the add cell", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

        Matisse.pickPaths.clear();
        Matisse.pickPaths.add(AppRun.image("red", 0xff0000).getAbsolutePath());
        Matisse.pickPaths.add(AppRun.image("blue", 0x0000ff).getAbsolutePath());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_image).performClick();
        AppRun.answer(host);
        JSONArray[] photos = new JSONArray[1];
        AppRun.waitFor("the two photos", () -> {
            try {
                return (photos[0] = Server.route("api/photo/queryPhotos", "uid", id, "type", "0").getJSONArray("data")).length() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(Arrays.equals(media(photos[0].getJSONObject(0).getString("photoUrl")), media(photos[0].getJSONObject(1).getString("photoUrl"))));
    }

    @Test
    public void aPhotoInTheAddCellsReusedViewDoesNotStartTheAdd() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GridView grid = new GridView(context);
        List<MineMessageBean.DataBean.ImglistBean> photos = new ArrayList<>();
        MineImageAdapter adapter = new MineImageAdapter(context, photos, grid);
        int[] adds = new int[1];
        adapter.setOnClick(() -> adds[0]++);
        View cell = adapter.getView(0, null, grid);
        photos.add(new Gson().fromJson("{id:1,photoUrl:'https://service.example/goods/1.jpg'}", MineMessageBean.DataBean.ImglistBean.class));
        adapter.getView(0, cell, grid).findViewById(R.id.iv_image).performClick();// the grid hands the add cell's view to the photo
        assertEquals(0, adds[0]);
    }
}

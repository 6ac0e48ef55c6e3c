package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The paid album: a photo picked and uploaded with its price, viewed, then deleted on the manage screen. */
@RunWith(RobolectricTestRunner.class)
public class MineRechargePhotoTest {

    /** Starts what the activity asked for with startActivityForResult and hands the result back, as the system does. */
    private static void forResult(Activity from) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        Activity started = AppRun.start(asked.intent);
        if (!started.isFinishing()) forResult(started);
        shadowOf(from).receiveResult(asked.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    private static String upload(Activity album) throws Exception {
        Thread.sleep(5000);// 上传键 5 秒内只响应一次
        ShadowToast.reset();
        AppRun.click(album, R.id.tv_recharge_ok);
        return ShadowToast.getTextOfLatestToast();
    }

    private static JSONArray album(int id) throws Exception {
        return Server.route("api/photo/queryPhotos", "uid", id, "type", "1").getJSONArray("data");
    }

    @Test
    public void aHostUploadsAPricedPhotoViewsItAndDeletesIt() throws Exception {
        int id = AppRun.signedIn("user_name", "收费相册", "charge_flag", 1).getUser_id();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "paid.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Matisse.pickPaths.clear();
        Matisse.pickPaths.add(photo.getPath());
        Activity album = AppRun.start(new Intent(AppRun.main(), MineRechargePhotoActivity.class));
        AdapterView<?> list = album.findViewById(R.id.list_view_photo);
        AppRun.waitFor("the album", () -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        AppRun.click(album, R.id.tv_recharge_ok);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        AppRun.click(album, R.id.iv_recharge_photo);
        forResult(album);
        assertEquals("请输入价格", upload(album));
        ((TextView) album.findViewById(R.id.et_recharge_photo)).setText("3");
        upload(album);
        AppRun.waitFor("the uploaded photo", () -> list.getAdapter().getCount() == 1);
        assertEquals("3", album(id).getJSONObject(0).getString("price"));

        list.performItemClick(null, 0, 0);
        Activity viewer = AppRun.next(album);
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());

        AppRun.click(album, R.id.tv_manager);
        assertTrue(album.isFinishing());
        Activity manage = AppRun.next(album);
        AdapterView<?> grid = manage.findViewById(R.id.grid_view_manage);
        AppRun.waitFor("the manage grid", () -> grid.getAdapter() != null);
        AppRun.click(manage, R.id.tv_delete);
        assertEquals("请选择要删除的图片", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 0, 0);
        AppRun.click(manage, R.id.tv_delete);
        AppRun.waitFor("the deletion", () -> grid.getAdapter().getCount() == 0);
        assertEquals(0, album(id).length());
    }
}

package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.ui.model.ChatPersonPV;
import com.eldero.qftl.ui.model.ChatPersonPVManager;
import com.eldero.qftl.utils.LUserUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The local photo/video manager: the items LUserUtil keeps for one chat, selected and deleted. */
@RunWith(RobolectricTestRunner.class)
public class PVManagerTest {

    private static void keep(String id, String user, String target, String type, String price) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), id + (type.equals("0") ? ".png" : ".mp4"));
        try (FileOutputStream out = new FileOutputStream(file)) {// 付费拍摄存在本机的文件
            if (type.equals("0")) Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatPersonPV pv = new ChatPersonPV();
        pv.setId(id);
        pv.setUserId(user);
        pv.setTargetId(target);
        pv.setType(type);
        pv.setUrlPath(file.getPath());
        pv.setPrice(price);
        LUserUtil.getInstance().addUserManagePhoto(RuntimeEnvironment.getApplication(), pv);
    }

    @Test
    public void theItemsKeptForAChatAreListedSelectedAndDeleted() throws Exception {
        String me = "" + AppRun.signedIn("user_name", "付费拍摄").getUser_id();
        Context app = RuntimeEnvironment.getApplication();
        LUserUtil.getInstance().clearUserManagePhoto(app);
        keep("1", me, "20001", "0", "5");
        keep("2", me, "20001", "1", "8");
        keep("3", me, "20002", "0", "9");
        Activity manager = AppRun.start(new Intent(AppRun.main(), PVManagerActivity.class).putExtra("targetId", "20001"));
        GridView grid = manager.findViewById(R.id.gv_manager);
        assertEquals("8元\n5元\n", AppRun.rows(grid));

        grid.performItemClick(null, 1, 1);
        assertTrue(((ChatPersonPVManager) grid.getAdapter().getItem(1)).isSelected());
        AppRun.click(manager, R.id.tv_right);// 取消
        AppRun.click(manager, R.id.tv_delete);
        assertEquals("请选择至少一张图片或视频", ShadowToast.getTextOfLatestToast());

        grid.performItemClick(null, 1, 1);
        AppRun.click(manager, R.id.tv_delete);
        assertEquals("8元\n", AppRun.rows(grid));
        assertEquals("2", LUserUtil.getInstance().getUserManagePhoto(app, "20001").get(0).getId());
        assertEquals(1, LUserUtil.getInstance().getUserManagePhoto(app, "20002").size());
    }
}

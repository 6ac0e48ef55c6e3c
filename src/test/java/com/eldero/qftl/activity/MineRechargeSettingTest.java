package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Charge settings: selectPara shows the host's prices, updatePara saves them within the code's ranges. */
@RunWith(RobolectricTestRunner.class)
public class MineRechargeSettingTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void save(Activity a, String photo, String video, String voice, String toast) throws Exception {
        ((TextView) a.findViewById(R.id.et_photo)).setText(photo);
        ((TextView) a.findViewById(R.id.et_video)).setText(video);
        ((TextView) a.findViewById(R.id.et_voice)).setText(voice);
        ShadowToast.reset();
        AppRun.click(a, R.id.textView2);
        AppRun.waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aHostSeesAndSavesPricesWithinTheirRanges() throws Exception {
        int id = AppRun.signedIn("charge_flag", 1, "picture_para", "2", "media_para", "3", "voice_para", "0.5").getUser_id();
        Activity setting = AppRun.fromMine(R.id.rl_mine_toll_settings);
        AppRun.waitFor("the prices", () -> text(setting, R.id.et_photo).length() > 0);
        assertEquals("3", text(setting, R.id.et_video));
        assertEquals("0.5", text(setting, R.id.et_voice));
        assertTrue(text(setting, R.id.tv_recharge_server).startsWith("平台收取20%服务费"));

        save(setting, "", "3", "1", "价格不能为空");
        save(setting, "25", "3", "1", "图片价格最低1，最高20");
        save(setting, "2", "0", "1", "视频价格最低1，最高20");
        save(setting, "2", "3", "0.4", "语音价格最低0.5，最高20");
        save(setting, "2", "3", ".", "语音价格最低0.5，最高20");
        save(setting, "5", "6", "1.5", "保存成功");
        assertTrue(setting.isFinishing());
        JSONObject user = Server.stub("user", "user_id", id);
        assertEquals("5 6 1.5", user.get("picture_para") + " " + user.get("media_para") + " " + user.get("voice_para"));
    }

    @Test
    public void aUserWhoIsNoHostIsToldToApplyFirst() throws Exception {
        AppRun.signedIn("charge_flag", 0);
        assertNull(AppRun.fromMine(R.id.rl_mine_toll_settings));
        assertEquals("请申请成为收费用户", ShadowToast.getTextOfLatestToast());
    }
}

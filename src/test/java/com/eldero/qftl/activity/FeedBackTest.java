package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.ui.model.User;
import com.zhihu.matisse.Matisse;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback and reports (FeedBackActivity): a report from a profile with text and images, and an empty one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class FeedBackTest {

    private static byte[] media(String fileUrl) throws Exception {
        try (InputStream in = new URL("https://service.example/goods" + fileUrl).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aReportWithTextAndImagesIsStoredWithItsTarget() throws Exception {
        User me = AppRun.signedIn("user_name", "举报人");
        String name = "骚扰者" + System.nanoTime() % 10000;
        int other = Server.stub("user", "user_name", name).getInt("user_id");
        MainActivity main = AppRun.main();
        AppRun.row((ViewGroup) main.findViewById(R.id.rv_main), name).performClick();
        Activity profile = AppRun.next(main);
        AppRun.click(profile, R.id.tv_report);
        Activity report = AppRun.next(profile);
        assertTrue(report instanceof FeedBackActivity);

        EditText content = report.findViewById(R.id.et_content);
        content.getText().insert(0, "发广告".repeat(110));
        assertEquals(300, content.length());
        assertEquals("0/300", ((TextView) report.findViewById(R.id.tv_num)).getText().toString());

        Matisse.pickPaths.clear();
        Matisse.pickPaths.add(AppRun.image("red", 0xff0000).getAbsolutePath());
        Matisse.pickPaths.add(AppRun.image("blue", 0x0000ff).getAbsolutePath());
        ViewGroup grid = report.findViewById(R.id.mine_grid_feedback);
        // the cells take their size from the grid's width, known after the first layout: a device lays the window
        // out again once the keyboard and insets settle, Robolectric does not
        grid.requestLayout();
        AppRun.waitFor("the add cell", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.iv_image).performClick();
        AppRun.forResult(report);
        AppRun.waitFor("the two images and the add cell", () -> grid.getChildCount() == 3);
        grid.getChildAt(0).findViewById(R.id.iv_image).performClick();// the add cell's view, reused for the first image
        assertNull(shadowOf(report).peekNextStartedActivityForResult());

        AppRun.click(report, R.id.textView2);
        AppRun.waitFor("the sent dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功!"));
        JSONArray reports = Server.stub("feedback", "user_id", me.getUser_id()).getJSONArray("list");
        assertEquals(1, reports.length());
        JSONObject stored = reports.getJSONObject(0);
        assertEquals("1", stored.getString("remark"));
        assertEquals("" + other, stored.getString("by_user_id"));
        assertEquals("发广告".repeat(100), stored.getString("feedbackMessage"));
        JSONArray files = stored.getJSONArray("files");
        assertEquals(2, files.length());
        assertFalse(Arrays.equals(media(files.getString(0)), media(files.getString(1))));
    }

    @Test
    public void anEmptyFeedbackIsRefused() throws Exception {
        User me = AppRun.signedIn("user_name", "无话可说");
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.layout_mine);
        AppRun.click(main, R.id.rl_mine_feedback);
        Activity feedback = AppRun.next(main);
        AppRun.click(feedback, R.id.textView2);
        assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Server.stub("feedback", "user_id", me.getUser_id()).getJSONArray("list").length());
    }
}

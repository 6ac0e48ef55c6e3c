package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.custom.view.CustomDialog;
import com.eldero.qftl.im.netty.model.response.LoginResponsePacket;
import com.eldero.qftl.ui.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/**
 * The main shell: tabs, IM registration and socket login, message keep time, the update dialog, back twice exits.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Sees what the IM socket hands the app's EventBus after the login's callback. */
    public static class Login {
        public volatile LoginResponsePacket packet;

        public void onEvent(LoginResponsePacket packet) {
            this.packet = packet;
        }
    }

    @Test
    public void theMainShellSwitchesTabsLogsIntoImAndExitsOnTheSecondBack() throws Exception {
        AppRun.newEventBus();
        Login login = new Login();
        EventBus.getDefault().register(login);
        Server.stub("config", "delHours", "48");
        try {
            User me = AppRun.signedIn("user_name", "主页用户");
            MainActivity main = AppRun.main();
            AppRun.waitFor("the IM login", () -> login.packet != null && MainActivity.delHour == 48);
            assertTrue(login.packet.isSuccess());
            assertEquals(1, Server.stub("user", "user_id", me.getUser_id()).getInt("online_flag"));
            assertNull(AppRun.dialog("当前有最新版本"));

            ViewPager pages = main.findViewById(R.id.viewpager);
            int[] tabs = {R.id.layout_message, R.id.layout_spread, R.id.layout_mine, R.id.layout_main};
            for (int i = 0; i < tabs.length; i++) {
                AppRun.click(main, tabs[i]);
                assertEquals((i + 1) % 4, pages.getCurrentItem());
            }

            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertTrue(main.isFinishing());
        } finally {
            EventBus.getDefault().unregister(login);
            Server.stub("config", "delHours", "72");
        }
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        Server.stub("config", "versionCode", "2", "versionName", "1.1", "versionDesc", "修复问题");
        try {
            AppRun.signedIn("user_name", "待更新");
            MainActivity main = AppRun.main();
            AppRun.waitFor("the update dialog", () -> AppRun.dialog("当前有最新版本v1.1\n修复问题") != null);
            CustomDialog dialog = (CustomDialog) AppRun.dialog("当前有最新版本v1.1\n修复问题");
            dialog.getCancelBtn().performClick();
            assertFalse(dialog.isShowing());
            assertFalse(main.isFinishing());
        } finally {
            Server.stub("config", "versionCode", "1", "versionName", "1.0", "versionDesc", "");
        }
    }
}

package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.custom.view.CustomDialog;
import com.eldero.qftl.utils.LUserUtil;

import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: about (version, service phone, agreements), account deletion on its signed page, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean online(int id) {
        try {
            return Server.stub("user", "user_id", id).getInt("online_flag") == 1;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aboutShowsTheVersionTheServersServicePhoneAndTheAgreement() throws Exception {
        AppRun.signedIn("user_name", "看关于");
        Activity setting = AppRun.fromMine(R.id.rl_mine_settings);
        AppRun.click(setting, R.id.about_app);
        Activity about = AppRun.next(setting);
        assertEquals("当前版本 : V1.0", text(about, R.id.tv_version));
        assertEquals("客服电话 : 400-000-0000", text(about, R.id.tv_company_phone));

        about.findViewById(R.id.tv_company_phone).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", dial.getAction() + " " + dial.getDataString());
        about.findViewById(R.id.rl_user).performClick();
        UserAgreementActivity agreement = (UserAgreementActivity) AppRun.next(about);
        assertTrue(AppRun.browse(agreement.webView).contains("叭叭兔用户协议"));
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, agreement.webView.getSettings().getMixedContentMode());
        WebPagesTest.anImageFails(agreement.webView);
        assertEquals(View.VISIBLE, agreement.webView.getVisibility());
    }

    @Test
    public void theAccountIsDeletedOnItsSignedPageWhoseBackLoginSignsOut() throws Exception {
        int id = AppRun.signedIn("user_name", "要注销").getUser_id();
        Activity setting = AppRun.fromMine(R.id.rl_mine_settings);
        AppRun.click(setting, R.id.rl_sign_out);
        UserAgreementActivity page = (UserAgreementActivity) AppRun.next(setting);
        String html = AppRun.browse(page.webView);
        Matcher confirm = Pattern.compile("id=\"confirm\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, confirm.find());// 签名错误时页面没有注销链接

        page.webView.loadUrl(new URL(new URL(shadowOf(page.webView).getLastLoadedUrl()), confirm.group(1)).toString());
        assertTrue(AppRun.browse(page.webView).contains("qifu.BackLogin()"));
        assertEquals("4", Server.stub("user", "user_id", id).getString("user_state"));
        Object qifu = shadowOf(page.webView).getJavascriptInterface("qifu");
        Method backLogin = qifu.getClass().getMethod("BackLogin");
        backLogin.setAccessible(true);
        backLogin.invoke(qifu);
        assertTrue(AppRun.next(page) instanceof LoginActivity);
        assertTrue(setting.isFinishing());
        assertNull(LUserUtil.getInstance().getUser(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void loggingOutSignsTheImOutAndReturnsToLogin() throws Exception {
        int id = AppRun.signedIn("user_name", "要退出").getUser_id();
        Activity setting = AppRun.fromMine(R.id.rl_mine_settings);
        AppRun.waitFor("the IM login", () -> online(id));
        CustomDialog dialog = ((SettingActivity) setting).customDialog;
        AppRun.click(setting, R.id.btn_login_out);
        assertEquals("取消", dialog.getSureBtn().getText().toString());
        dialog.getSureBtn().performClick();
        assertFalse(dialog.isShowing());

        AppRun.click(setting, R.id.btn_login_out);
        dialog.getCancelBtn().performClick();
        assertTrue(AppRun.next(setting) instanceof LoginActivity);
        assertNull(LUserUtil.getInstance().getUser(RuntimeEnvironment.getApplication()));
        AppRun.waitFor("the IM logout", () -> !online(id));
        Thread.sleep(3000);// 断开后不再重连
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(online(id));
    }
}

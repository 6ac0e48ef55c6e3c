package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.custom.view.CustomDialog;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.utils.LUserUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.sharesdk.wechat.friends.Wechat;
import com.tencent.tauth.Tencent;

/**
 * Sign-in (WeChat, QQ, phone one-key), a returning user, completing the profile; the frozen user's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static String unique(String prefix) {
        return prefix + System.nanoTime();
    }

    private Activity signInWith(int button) throws Exception {
        LUserUtil.getInstance().clearUser(RuntimeEnvironment.getApplication());
        Activity login = AppRun.launch();
        boolean[] closedEarly = {false};// 加载框要一直显示到登录的回复
        ((BaseFragmentActivity) login).customProDialog.setOnDismissListener(
                d -> closedEarly[0] |= shadowOf(login).peekNextStartedActivity() == null);
        AppRun.click(login, button);
        AppRun.waitFor("the screen after sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertFalse("the loading dialog closed before the sign-in's answer", closedEarly[0]);
        return AppRun.next(login);
    }

    private Activity signInWithWechat(String openId) throws Exception {
        Wechat.openId = openId;
        Wechat.unionId = openId;
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        return signInWith(R.id.weixin_login);
    }

    @Test
    public void aNewUserSignsInEachWayAndLandsOnProfileCompletion() throws Exception {
        assertTrue(signInWithWechat(unique("wx")) instanceof PerfectPersonInfoActivity);
        assertEquals("0", LUserUtil.getInstance().getUser(RuntimeEnvironment.getApplication()).getUser_state());

        Tencent.openId = unique("qq");
        assertTrue(signInWith(R.id.qq_login) instanceof PerfectPersonInfoActivity);

        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        JVerificationInterface.token = "token-" + phone;
        assertTrue(signInWith(R.id.phone_login) instanceof PerfectPersonInfoActivity);
        int id = LUserUtil.getInstance().getUser(RuntimeEnvironment.getApplication()).getUser_id();
        assertEquals(phone, Server.stub("user", "user_id", id).getString("open_id"));
    }

    @Test
    public void aReturningUserGoesStraightToTheMainScreen() throws Exception {
        AppRun.signedIn("user_name", "老用户");
        assertTrue(AppRun.main() instanceof MainActivity);
    }

    @Test
    public void completingTheProfileStoresSexAgeAndInviterThenOpensMain() throws Exception {
        AppRun.servers();
        int inviter = Server.stub("user", "user_name", "邀请人").getInt("user_id");
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("qr", "tl_user_qrcodeImg:" + inviter));
        Activity perfect = signInWithWechat(unique("wx"));
        AppRun.waitFor("the invite code from the clipboard",
                () -> ((TextView) perfect.findViewById(R.id.et_code)).getText().length() > 0);

        AppRun.click(perfect, R.id.layout_gril);
        ((TextView) perfect.findViewById(R.id.et_age)).setText("23");
        AppRun.click(perfect, R.id.tv_make_sure);
        AppRun.waitFor("the main screen", () -> shadowOf(perfect).peekNextStartedActivity() != null);
        assertTrue(AppRun.next(perfect) instanceof MainActivity);

        int id = LUserUtil.getInstance().getUser(RuntimeEnvironment.getApplication()).getUser_id();
        JSONObject stored = Server.stub("user", "user_id", id);
        assertEquals("0", stored.getString("user_sex"));
        assertEquals("23", stored.getString("user_age"));
        assertEquals("1", stored.getString("user_state"));
        JSONObject referred = Server.route("appweixin/PersonCenter/select_reference", "user_id", inviter, "page", 1);
        assertTrue(referred.toString(), referred.toString().contains("\"user_id\":" + id));
    }

    @Test
    public void aFrozenUserGetsTheFrozenDialogThatLeadsToFeedback() throws Exception {
        AppRun.servers();
        String openId = unique("wx");
        Server.stub("user", "open_id", openId, "user_state", "2");
        Activity login = AppRun.launch();
        Wechat.openId = openId;
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        AppRun.click(login, R.id.weixin_login);
        AppRun.waitFor("the frozen dialog", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ShadowDialog.getLatestDialog().isShowing());
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("该账户被冻结"));
        dialog.getSureBtn().performClick();
        assertTrue(AppRun.next(login) instanceof FeedBackActivity);
    }
}

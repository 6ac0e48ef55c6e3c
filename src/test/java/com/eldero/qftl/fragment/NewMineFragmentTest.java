package com.eldero.qftl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.activity.BlackActivity;
import com.eldero.qftl.activity.CharmManagerActivity;
import com.eldero.qftl.activity.FeedBackActivity;
import com.eldero.qftl.activity.FocusMeActivity;
import com.eldero.qftl.activity.MainActivity;
import com.eldero.qftl.activity.MineDetailsActivity;
import com.eldero.qftl.activity.MineMessageActivity;
import com.eldero.qftl.activity.MineRechargeSettingActivity;
import com.eldero.qftl.activity.NewPersonDetailActivity;
import com.eldero.qftl.activity.SettingActivity;
import com.eldero.qftl.activity.SystemMessageActivity;
import com.eldero.qftl.activity.TopUpActivity;
import com.eldero.qftl.activity.UserAgreementActivity;
import com.eldero.qftl.activity.WebAuthorizedActivity;
import com.eldero.qftl.activity.WithCashActivity;
import com.eldero.qftl.activity.ZhuanActivity;
import com.eldero.qftl.ui.model.User;
import com.eldero.qftl.utils.LUserUtil;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** The mine tab's overview, avatar change, online hours, host application, withdraw and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class NewMineFragmentTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String opened(Activity from, int button) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent.getComponent().getClassName() + (intent.hasExtra("type") ? " " + intent.getStringExtra("type") : "");
    }

    @Test
    public void theMineTabShowsTheUserAndChangesHeadAndHoursAndOpensItsScreens() throws Exception {
        User me = AppRun.signedIn("user_name", "小美", "user_sex", "0", "user_age", "23", "user_location", "杭州市",
                "time_slot", "9:00-18:00", "user_information", "你好", "account_money", "12.5", "user_rmb_balance", "30");
        int id = me.getUser_id();
        String photo = Server.upload(AppRun.photo("charm.jpg"), "api/photo/saveMutiPhotos", "uid", id, "type", "[0]",
                "price", "[0]").getJSONArray("data").getString(0);
        int fan = Server.stub("user", "user_name", "粉丝").getInt("user_id");
        Server.route("userSatisify/FocusUser", "user_id", fan, "be_foucus_on_user_id", id);

        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.layout_mine);
        AppRun.waitFor("the profile", () -> text(main, R.id.tv_name).equals("小美"));
        assertEquals("ID  " + id + "|23岁|杭州市|在线时间:9:00-18:00|1|你好|30.0|12.5|400-000-0000",
                String.join("|", text(main, R.id.tv_id), text(main, R.id.tv_age), text(main, R.id.tv_address),
                        text(main, R.id.tv_online_time), text(main, R.id.tv_focus_level), text(main, R.id.tv_signature),
                        text(main, R.id.tv_over), text(main, R.id.tv_income), text(main, R.id.tv_phone)));
        assertEquals("申请认证    申请成为聊主，赚取聊天收入!", text(main, R.id.tv_apply));
        AppRun.waitFor("the photos", () -> main.getSupportFragmentManager().findFragmentById(R.id.rl_mine_banner) != null);
        assertEquals(photo, ((MineBannerFragment) main.getSupportFragmentManager().findFragmentById(R.id.rl_mine_banner)).url.get(0));

        // 换头像: 相册 -> 裁剪 -> 压缩上传
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Matisse.pickPaths.clear();
        Matisse.pickPaths.add(AppRun.photo("head.jpg").getPath());
        AppRun.click(main, R.id.iv_head);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.answer(main);
        AppRun.answer(main);
        AppRun.waitFor("the new head image", () -> !LUserUtil.getInstance().getUser(main).getUser_img().isEmpty());
        String head = Server.stub("user", "user_id", id).getString("user_img");
        assertEquals(head, LUserUtil.getInstance().getUser(main).getUser_img());
        assertNotNull(ImageIO.read(new URL(head)));

        // 在线时间
        AppRun.click(main, R.id.tv_online_set);
        PopupWindow hours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) hours.getContentView().findViewById(R.id.select_time_first)).setValue(10);
        ((NumberPicker) hours.getContentView().findViewById(R.id.select_time_second)).setValue(22);
        hours.getContentView().findViewById(R.id.select_time_sure).performClick();
        AppRun.waitFor("the new hours", () -> text(main, R.id.tv_online_time).equals("在线时间:10:00-22:00"));
        assertEquals("10:00-22:00", Server.stub("user", "user_id", id).getString("time_slot"));

        // 每个按钮打开它的页面
        Object[][] screens = {{R.id.iv_select_img, CharmManagerActivity.class}, {R.id.iv_system_notification, SystemMessageActivity.class},
                {R.id.rl_detail, MineMessageActivity.class}, {R.id.tv_top_up, TopUpActivity.class}, {R.id.tv_transfer_gold, ZhuanActivity.class},
                {R.id.rl_mine_black_name, BlackActivity.class}, {R.id.rl_mine_detail, MineDetailsActivity.class},
                {R.id.rl_mine_feedback, FeedBackActivity.class}, {R.id.rl_mine_settings, SettingActivity.class},
                {R.id.tv_user_agreement, UserAgreementActivity.class}, {R.id.tv_user_private, UserAgreementActivity.class}};
        for (Object[] screen : screens) assertEquals(((Class<?>) screen[1]).getName(), opened(main, (Integer) screen[0]));
        String focus = FocusMeActivity.class.getName();
        assertEquals(focus + " 1", opened(main, R.id.rl_fans));
        assertEquals(focus + " 2", opened(main, R.id.rl_mine_attention));
        assertEquals(focus + " 3", opened(main, R.id.rl_mine_spread));
        main.findViewById(R.id.rl_mine_toll_settings).performClick();
        assertEquals("请申请成为收费用户", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", dial.getAction() + " " + dial.getData());

        // 提现
        main.findViewById(R.id.tv_withdraw).performClick();
        Activity cash = AppRun.next(main);
        assertTrue(cash instanceof WithCashActivity);
        AppRun.waitFor("the withdrawable money", () -> text(cash, R.id.tv_cash_money).equals("12.5  元"));

        // 申请成为聊主: 认证页提交后回到我的，显示申请中
        main.findViewById(R.id.rl_apply).performClick();
        Activity apply = AppRun.next(main);
        assertTrue(apply instanceof WebAuthorizedActivity);
        WebView web = apply.findViewById(R.id.webview);
        String page = get(shadowOf(web).getLastLoadedUrl());
        Matcher link = Pattern.compile("href=\"([^\"]*apply=1)\"").matcher(page);
        assertTrue(page, link.find());
        assertTrue(get("https://service.example" + link.group(1)).contains("qifu.goBack()"));
        Object qifu = shadowOf(web).getJavascriptInterface("qifu");
        Method goBack = qifu.getClass().getMethod("goBack");
        goBack.setAccessible(true);
        goBack.invoke(qifu);
        AppRun.waitFor("the application state", () -> apply.isFinishing() && text(main, R.id.tv_apply).equals("申请中"));

        // 审核通过后是聊主: 可设置接听收费
        Server.stub("user", "user_id", id, "charge_flag", 1);
        AppRun.click(main, R.id.layout_mine);
        AppRun.waitFor("the host state", () -> text(main, R.id.tv_apply).equals("恭喜您成为聊主，点击查看相应权益与规则"));
        assertEquals(MineRechargeSettingActivity.class.getName(), opened(main, R.id.rl_mine_toll_settings));
    }

    @Test
    public void aUserTheServerAnswersFrozenIsSignedOut() throws Exception {
        User me = AppRun.signedIn("user_name", "将被冻结");
        MainActivity main = AppRun.main();
        Server.stub("user", "user_id", me.getUser_id(), "user_state", "2");
        AppRun.click(main, R.id.layout_mine);
        AppRun.waitFor("the sign-out", main::isFinishing);
        assertNull(LUserUtil.getInstance().getUser(main));
    }

    @Test
    public void theMineTabsPhotosStayItsOwnWhileAProfileShowsAnotherUsersPhotos() throws Exception {
        AppRun.newEventBus();
        int id = AppRun.signedIn("user_name", "两张图").getUser_id();
        int other = Server.stub("user", "user_name", "三张图").getInt("user_id");
        for (int i = 0; i < 5; i++) {
            Server.upload(AppRun.image("banner" + i, 0x203040 * (i + 1)), "api/photo/saveMutiPhotos", "uid", i < 2 ? id : other,
                    "type", "[0]", "price", "[0]");
        }
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.layout_mine);
        AppRun.waitFor("my photos", () -> main.getSupportFragmentManager().findFragmentById(R.id.rl_mine_banner) != null);
        NewPersonDetailActivity profile = (NewPersonDetailActivity) AppRun.start(
                new Intent(main, NewPersonDetailActivity.class).putExtra("user_id", "" + other));
        AppRun.waitFor("the other's photos", () -> profile.getSupportFragmentManager().findFragmentById(R.id.rl_mine_banner) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));// each banner turns to its next photo
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

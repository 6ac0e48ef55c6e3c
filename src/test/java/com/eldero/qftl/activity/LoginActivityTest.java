package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.common.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void theAppStartsOnTheLoginScreenAndItsAgreementLinkOpensTheAgreement() throws Exception {
        Activity login = AppRun.launch();
        assertTrue(login instanceof LoginActivity);
        String texts = AppRun.texts(login.getWindow().getDecorView());
        assertTrue(texts, texts.contains("微信登录") && texts.contains("QQ登录") && texts.contains("一键登录"));
        assertTrue(texts, texts.contains("《用户协议》") && texts.contains("《隐私协议》"));

        login.findViewById(R.id.tv_privacy).performClick();
        Activity agreement = AppRun.next(login);
        assertTrue(agreement instanceof UserAgreementActivity);
        WebView web = ((UserAgreementActivity) agreement).webView;
        assertEquals("https://agreements.example/yinsi_xieyi.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aClosedScreenIsNoLongerHeldByTheApplication() throws Exception {
        AppRun.servers();
        ActivityController<AboutAppActivity> about = Robolectric.buildActivity(AboutAppActivity.class).setup();
        Field opened = MyApplication.class.getDeclaredField("activityList");// what exit() closes
        opened.setAccessible(true);
        assertTrue(((List<?>) opened.get(MyApplication.getInstance())).contains(about.get()));
        about.pause().stop().destroy();
        assertFalse(((List<?>) opened.get(MyApplication.getInstance())).contains(about.get()));
    }
}

package com.eldero.qftl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.activity.MainActivity;
import com.eldero.qftl.ui.model.User;
import com.eldero.qftl.utils.aes.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The spread tab loads the signed QR page; the page's "qifu" share opens the share sheet with its content. */
@RunWith(RobolectricTestRunner.class)
public class SpreadFragmentTest {

    @Test
    public void theSpreadTabShowsTheQrPageAndItsShareButtonShares() throws Exception {
        String head = "https://service.example/goods/banner/1.png";
        User me = AppRun.signedIn("user_name", "推广员", "user_img", head);
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.layout_spread);
        SpreadFragment spread = (SpreadFragment) main.getSupportFragmentManager().getFragments().get(2);
        String url = shadowOf(spread.webView).getLastLoadedUrl();
        Uri uri = Uri.parse(url);
        assertEquals("/appweixin/PersonCenter/toQrCode", uri.getPath());
        assertEquals("" + me.getUser_id(), uri.getQueryParameter("user_id"));
        assertEquals(MD5.encoding(me.getUser_id() + "888" + uri.getQueryParameter("timestamp")), uri.getQueryParameter("sign"));
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, spread.webView.getSettings().getMixedContentMode());// 不安全的脚本不加载

        // The WebView's engine: fetch the page, then run its share button's call on the page's "qifu" object.
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("tl_user_qrcodeImg:" + me.getUser_id()));
        SpreadFragment.JS qifu = (SpreadFragment.JS) shadowOf(spread.webView).getJavascriptInterface("qifu");
        Matcher call = Pattern.compile("qifu\\.shareApplication\\('([^']*)','([^']*)','([^']*)','([^']*)'\\)").matcher(page);
        assertTrue(page, call.find());
        qifu.shareApplication(call.group(1), call.group(2), call.group(3), call.group(4));
        AppRun.waitFor("the share", () -> ShadowLog.getLogsForTag("ShareSDK").size() == 1);
        String shared = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
        assertTrue(shared, shared.contains("title=叭叭兔") && shared.contains("text=推广员邀请你来叭叭兔")
                && shared.contains("imageUrl=" + head)
                && shared.contains("url=https://service.example/appweixin/PersonCenter/toQrCode?user_id=" + me.getUser_id()));

        call = Pattern.compile("qifu\\.shareImageUrl\\('([^']*)'\\)").matcher(page);
        assertTrue(page, call.find());
        qifu.shareImageUrl(call.group(1));
        AppRun.waitFor("the image share", () -> ShadowLog.getLogsForTag("ShareSDK").size() == 2);
        shared = ShadowLog.getLogsForTag("ShareSDK").get(1).msg;
        assertTrue(shared, shared.contains("imageUrl=" + head) && shared.contains("site=叭叭兔"));
    }
}

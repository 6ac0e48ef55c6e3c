package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web pages: BannerWebActivity signs its page for the user; OtherWebActivity; their JS goBack and errors. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static void goBack(WebView web) throws Exception {
        Object qifu = shadowOf(web).getJavascriptInterface("qifu");
        Method goBack = qifu.getClass().getMethod("goBack");
        goBack.setAccessible(true);
        goBack.invoke(qifu);
    }

    /** What the engine tells the page's client when one of its images (not the page) cannot be fetched. */
    static void anImageFails(WebView web) {
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://offline.example/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
    }

    @Test
    public void aBannerOpensItsPageSignedForTheUserWhoseGoBackClosesIt() throws Exception {
        int id = AppRun.signedIn("user_name", "看横幅").getUser_id();
        AppRun.newEventBus();
        Activity banner = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), BannerWebActivity.class)// 如 BannerFragment 打开横幅
                .putExtra("url", "https://service.example/appweixin/PersonCenter/toAuthorized").putExtra("title", "成为聊主"));
        WebView web = banner.findViewById(R.id.webview);
        String html = AppRun.browse(web);
        Matcher apply = Pattern.compile("id=\"apply\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, apply.find());// 签名错误时页面没有申请链接
        assertEquals("成为聊主", ((android.widget.TextView) banner.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());// 不安全的脚本不加载
        anImageFails(web);
        assertEquals(View.VISIBLE, web.getVisibility());

        web.loadUrl(new URL(new URL(shadowOf(web).getLastLoadedUrl()), apply.group(1)).toString());
        assertTrue(AppRun.browse(web).contains("qifu.goBack()"));
        goBack(web);
        assertTrue(banner.isFinishing());
        assertEquals(2, Server.stub("user", "user_id", id).getInt("charge_flag"));
    }

    @Test
    public void anOtherPageShowsOrTellsOfANetworkErrorAndGoesBack() throws Exception {
        AppRun.servers();
        AppRun.newEventBus();
        Activity other = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), OtherWebActivity.class)
                .putExtra("url", "https://service.example/chat_rule.html"));
        WebView web = other.findViewById(R.id.webview);
        assertTrue(AppRun.browse(web).contains("聊主规则"));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        anImageFails(web);
        AppRun.browse(web);
        assertEquals(View.VISIBLE, web.getVisibility());

        web.loadUrl("https://offline.example/chat_rule.html");
        assertNull(AppRun.browse(web));
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_network_error).getVisibility());
        goBack(web);
        assertTrue(other.isFinishing());
    }
}

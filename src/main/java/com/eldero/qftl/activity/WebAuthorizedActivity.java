package com.eldero.qftl.activity;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.aes.MD5;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

/**
 * 申请成为聊主(认证网页)
 */
public class WebAuthorizedActivity extends BaseFragmentActivity {
    private WebView webView;
    private TextView tv_network_error;
    private boolean isError = false;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_web_authorized);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        webView = (WebView) findViewById(R.id.webview);
        tv_network_error = (TextView) findViewById(R.id.tv_network_error);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new GoBack(), "qifu");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isError) {
                    tv_network_error.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                isError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isError = true;
                tv_network_error.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
        String user_id = "" + LUserUtil.getInstance().getUser(this).getUser_id();
        String timestamp = System.currentTimeMillis() + "";
        String sign = MD5.encoding(user_id + "888" + timestamp);
        webView.loadUrl("https://service.example/appweixin/PersonCenter/toAuthorized?user_id=" + user_id + "&timestamp=" + timestamp + "&sign=" + sign);
    }

    /**
     * H5提交申请后返回
     */
    class GoBack {
        @JavascriptInterface
        public void goBack() {
            runOnUiThread(() -> {
                EventBus.getDefault().post("MineRefresh");
                finishActivity();
            });
        }
    }

    @Override
    public void setListener() {
        setLeftBtn(v -> finishActivity());
        setViewTitle("申请认证");
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }
}

package com.eldero.qftl.activity;

import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.aes.MD5;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

/**
 * 加载带用户签名参数的网页
 */
public class BannerWebActivity extends BaseFragmentActivity {
    private WebView webView;
    private String url, title;
    private TextView tv_network_error;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_web_authorized);
    }

    @Override
    public void findViewById() {
        webView = (WebView) findViewById(R.id.webview);
        tv_network_error = findViewById(R.id.tv_network_error);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings webSettings = webView.getSettings();
        //开启js
        webSettings.setJavaScriptEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //启用手势缩放
        webSettings.setBuiltInZoomControls(true);
        //缩放按钮取消
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        /**
         * 用于设置webview布局方式：
         *  1,WebSettings.LayoutAlgorithm.NORMAL:正常
         *  2,WebSettings.LayoutAlgorithm.SINGLE_COLUMN:单列
         *  3,WebSettings.LayoutAlgorithm.NARROW_COLUMNS:窄列
         */
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        //开启数据库
        webSettings.setDatabaseEnabled(true);
        //保存密码
        webSettings.setSavePassword(true);
        //设置 DOM storage API 是否打开
        webSettings.setDomStorageEnabled(true);
        //不使用缓存，只从网络获取数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //保存视图状态
        webView.setSaveEnabled(true);
        //屏幕是否常亮
        webView.setKeepScreenOn(true);
        //设置文字大小
        webView.getSettings().setTextZoom(100);
        String timestamp = System.currentTimeMillis() + "";
        String sign = MD5.encoding(LUserUtil.getInstance().getUser(this).getUser_id() + "888" + timestamp);
        webView.loadUrl(url + "?user_id=" + LUserUtil.getInstance().getUser(this).getUser_id() + "&timestamp=" + timestamp + "&sign=" + sign);
        webView.addJavascriptInterface(new GoBack(), "qifu");//H5通过qifu对象调用goBack
        webView.setWebViewClient(webViewClient);
    }

    /**
     * H5页面回调方法
     */
    class GoBack {
        @JavascriptInterface
        public void goBack() {
            finishActivity();
            EventBus.getDefault().post("MineRefresh");
        }
    }

    boolean isSuccess = false;
    boolean isError = false;
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (!isError) {
                isSuccess = true;
                tv_network_error.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
            isError = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (!request.isForMainFrame()) return;
            isError = true;
            isSuccess = false;
            tv_network_error.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isError = true;
            isSuccess = false;
            tv_network_error.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    };

    @Override
    public void setListener() {
        setLeftBtn(view -> finishActivity());
        setViewTitle(title);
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

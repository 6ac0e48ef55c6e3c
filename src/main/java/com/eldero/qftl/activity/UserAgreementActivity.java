/*
 * Displays a web page whose address and screen title come from the launching intent's "url" and
 * "title" extras, with JavaScript, zoom, DOM storage and wide-viewport layout turned on. If the
 * main page fails to load, the web view is hidden and a network error text is shown instead. Page
 * script can call a bridge object named "qifu" whose single method signs the user out: it clears
 * cached images and the stored user, exits the app's activities and opens the login screen.
 */
package com.eldero.qftl.activity;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldero.qftl.R;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.utils.GlideUtils;
import com.eldero.qftl.utils.LImageLoaderUtils;
import com.eldero.qftl.utils.LUserUtil;

import org.json.JSONException;

public class UserAgreementActivity extends BaseFragmentActivity {
    @Bind(R.id.user_web)
    WebView webView;
    private String url;
    private String title;
    @Bind(R.id.tv_network_error)
    TextView tv_network_error;
    @Override
    public void setContentView() {
        setContentView(R.layout.web_use);
        ButterKnife.bind(this);
        // Both values are read here so that findViewById, which sets the title and loads the page,
        // finds them already filled in; if an extra is missing, the value stays null.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void findViewById() {
        setLeftBtn(v -> finishActivity());
        setViewTitle(title);
        WebSettings settings = webView.getSettings();
        if(Build.VERSION.SDK_INT >= 19){
            // A later setCacheMode(LOAD_NO_CACHE) call overwrites this choice, so no-cache is the
            // mode in effect when the page loads.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.getSettings().setBlockNetworkImage(false);
        //在5.0上默认是false，加载http与https混合的页面不显示图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if(Build.VERSION.SDK_INT >= 19){
            settings.setLoadsImagesAutomatically(true);
        }else{
            settings.setLoadsImagesAutomatically(false);
        }
            //如果当前是api11以上，就关闭webView对GPU硬件加速。
        if (Build.VERSION.SDK_INT >= 11) {
                // The unconditional setLayerType call right after this block replaces this
                // setting, so the view ends up with a hardware layer on every version.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE,
                        null);
            }
            // 开启GPU硬件加速。
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        //设置js可以交互
        settings.setJavaScriptEnabled(true);
        //设置是否可以缩放
        settings.setSupportZoom(true);
        //设置是否显示控制缩放组件
        settings.setBuiltInZoomControls(true);
        //隐藏缩放点
        settings.setDisplayZoomControls(false);

            //设置自适应屏幕。两者合用
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //自适应屏幕
        settings.setLoadWithOverviewMode(true);

            //开启数据库
        settings.setDatabaseEnabled(true);
            // 是否保存密码
        settings.setSavePassword(true);
            //localStorage sessionStorage
        settings.setDomStorageEnabled(true);
            //设置应用使用的http 缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setSaveEnabled(true);
        webView.setKeepScreenOn(true);
            // 文字缩放比例固定为100%
        webView.getSettings().setTextZoom(100);
        // Both clients are fields set up when the activity object is constructed, so they already
        // exist when this runs.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        // Exposes a JS instance to page script as window.qifu; page script can call only the
        // methods marked @JavascriptInterface.
        webView.addJavascriptInterface(new JS(),"qifu");
        webView.loadUrl(url);
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void setListener() {

    }


    WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This form of the callback runs for every failed resource, including images and
            // frames, so only failures of the page itself switch to the error text.
            if (!request.isForMainFrame()) return;
            tv_network_error.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            Log.i("------qf", "error:" + error);
        }

        // The older form of this callback reports only main page errors, so it needs no frame
        // check.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            tv_network_error.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            Log.i("------qf", "description:" + description);
        }
    };

    WebChromeClient chromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.i("------qf", "newProgress:" + newProgress);
        }
    };

    class JS {
        /**
         * Called from page JavaScript on the WebView's own thread, not on the main thread.
         */
        @JavascriptInterface
        public void BackLogin(){
            //清除文件缓存
            LImageLoaderUtils.getInstance().clearCache(UserAgreementActivity.this);

            // 清空user表缓存
            LUserUtil.getInstance().clearUser(UserAgreementActivity.this);

            /*
            清除glide文件缓存
             */
            GlideUtils.clearImageAllCache(UserAgreementActivity.this);

             /*
            退出所有activity销毁
             */
            MyApplication.getInstance().exit();

            // Login is opened last, so the caches and the stored user have already been cleared by
            // the time it starts.
            jumpActivity(LoginActivity.class);
        }
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }
}

/*
 * Hosts a WebView screen on top of the shared base. onCreate runs the base setup, takes the
 * WebView from initWebView and configures it, then loads the URL from setLoadUrl and calls
 * setJavaScript; both steps are skipped when the URL is empty. Page script reaches the activity
 * through the object registered as "qifu", whose calls set isRightUrl or close the screen. The
 * back key goes to checkBack, which uses isRightUrl to choose between web history, closing, or
 * leaving navigation to the page.
 */
package com.eldero.qftl.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.qftl.utils.LFormat;

public abstract class BaseWebViewActivity extends BaseFragmentActivity {
    private DisplayMetrics localDisplayMetrics;
    private float density;
    protected WebView webView;
    protected WebSettings webSetting;
    /**
     * Written only by the qifu bridge; while it is true, the back key neither goes back in web
     * history nor closes the screen.
     */
    protected boolean isRightUrl=false;
    protected boolean getLoadUrlResult(){
        return   isRightUrl;
    }
    /**
     * 设置加载的URL
     * @return
     */
    public abstract String setLoadUrl();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be set before initWebViewSetting reads it; until then the field holds 1.
        currentapiVersion = Build.VERSION.SDK_INT;
        localDisplayMetrics = getResources().getDisplayMetrics();
        density = getResources().getDisplayMetrics().density;
        // initWebViewSetting returns early if this is null, so the subclass must return the
        // WebView from its inflated layout.
        webView = initWebView();
        initWebViewSetting();
        // setLoadUrl is called twice, once for the check and once for the load, so it should
        // return the same value each time.
        if(LFormat.isEmpty(setLoadUrl()))return;
        webView.loadUrl(setLoadUrl());
        setJavaScript();

    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting() {
        if(webView==null)return;
        webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        // At API 17 and below, the wide viewport and overview mode are turned off; newer versions
        // turn both on.
        if(currentapiVersion <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setUseWideViewPort(false);
            webSetting.setLoadWithOverviewMode(false);
        } else {
            webSetting.setUseWideViewPort(true);
            webSetting.setLoadWithOverviewMode(true);
        }
        webSetting.setSaveFormData(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCacheDir);
        webSetting.setAllowFileAccess(true);
        webView.clearHistory();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // mailto, geo and tel links are handed to the system as a VIEW intent; any other
                // URL returns false, so the WebView loads it itself.
                if (url.startsWith("mailto:") || url.startsWith("geo:")||url.startsWith("tel:")) {

                    Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {// 设备上没有能打开该链接的应用
                        e.printStackTrace();
                    }

                }else {

                    return false;
                }
                return true;
            }
            @SuppressLint("NewApi")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // The view height in pixels divided by density gives dp; for example, 1920 px at
                // density 3.0 passes 640, along with the SDK level, to the page's fun_meta
                // function.
                int i = (int)(webView.getHeight()/ density);
                webView.loadUrl("javascript:fun_meta(" + i + ", 0," + Build.VERSION.SDK_INT + ")");
                // The custom progress dialog is dismissed each time any page finishes loading.
                customProDialog.dismiss();

            }
        });
        webView.setWebChromeClient(new chromeClient());
        // Methods marked @JavascriptInterface on JsObject become callable from page script as
        // qifu.loadUrlTrue(), qifu.back() and so on.
        webView.addJavascriptInterface(new JsObject(), "qifu");
        }

    protected WebSettings getWebViewSetting(){
        // Runs the configuration on first access if it has not run yet.
        if(webSetting==null)initWebViewSetting();
        return webSetting;
    }
    /**
     * 初始化WebView
     * 需要子类实现
     */
    public abstract WebView initWebView();
    /**
     * 设置web js
     * 需子类实现
     */
    protected abstract void setJavaScript();
    /**
     * Both overrides only delegate to the default behaviour.
     */
    protected class chromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
    class JsObject {
        @JavascriptInterface
        public void loadUrlTrue() {
            isRightUrl=true;
        }
        @JavascriptInterface
        public void loadUrlFalse() {
            isRightUrl=false;
        }
        @JavascriptInterface
        public void back() {
          finishActivity();
        }
        @JavascriptInterface
        public void cback() {
          finishActivity();
        }

    }
    private int currentapiVersion = 1;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed here, so the base class's finishActivity on back never
        // runs for web screens.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

                checkBack();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void checkBack(){

            // When the page has not set isRightUrl, back steps through web history first and
            // closes the screen once no history is left.
            if(!getLoadUrlResult()){
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finishActivity();
                }
            }
        // The page's onCloseJisiBz function is called on every back press, whichever branch above
        // was taken.
        webView.loadUrl("javascript:onCloseJisiBz()");
    }

}

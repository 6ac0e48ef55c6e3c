/*
 * Shows a web page whose address arrives in the "url" intent extra, configuring the WebView for
 * JavaScript, pinch zoom, wide viewport and DOM storage before loading it. The WebViewClient
 * switches the screen between the page and an error text: an error callback hides the WebView and
 * shows the error view, and a finished load with no prior error does the reverse. Page JavaScript
 * can call goBack on the object exposed as "qifu" to close the screen and post a "MineRefresh"
 * event on the default EventBus.
 */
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

import de.greenrobot.event.EventBus;

import org.json.JSONException;

/**
 * 其他网页
 * */
public class OtherWebActivity extends BaseFragmentActivity {
	private WebView webView;
	private TextView tv_network_error;
	private String url;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_web_authorized);
	}

	@Override
	public void findViewById() {
		webView = (WebView) findViewById(R.id.webview);
		tv_network_error = (TextView) findViewById(R.id.tv_network_error);
		url = getIntent().getStringExtra("url");
		WebSettings settings = webView.getSettings();
		if (Build.VERSION.SDK_INT >= 19) {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= 21){
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		if (Build.VERSION.SDK_INT >= 19) {
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}
		if (Build.VERSION.SDK_INT >=11){
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
		settings.setJavaScriptEnabled(true);
		//支持缩放
		settings.setSupportZoom(true);
		//启用内置缩放
		settings.setBuiltInZoomControls(true);
		//隐藏原生的缩放控件
		settings.setDisplayZoomControls(false);
		//支持viewport
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//自动适应页面大小
		settings.setLoadWithOverviewMode(true);
		settings.setDatabaseEnabled(true);
		settings.setSavePassword(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setSaveEnabled(true);
		webView.setKeepScreenOn(true);
		webView.getSettings().setTextZoom(100);
		webView.loadUrl(url);
		webView.addJavascriptInterface(new GoBack(), "qifu");
		webView.setWebViewClient(webViewClient);
	}

	@Override
	public void setListener() {
		setLeftBtn(view -> finishActivity());
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}
	/**
	 * The error callbacks set isError, and onPageFinished checks it and then clears it. A failed
	 * load still reaches onPageFinished but leaves the error view showing, and the next load
	 * starts with the flag cleared.
	 */
	boolean isSuccess = false;// 是否加载成功
	boolean isError = false;// 是否加载错误
	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			// The title bar shows the page's own title even when the load failed.
			setViewTitle(view.getTitle());

			if (!isError){
				isSuccess = true;
				tv_network_error.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}
			isError = false;
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Only main-frame failures swap in the error view, so a broken image or script inside
			// the page leaves the page visible.
			if (!request.isForMainFrame()) return;
			isError = true;
			isSuccess = false;
			tv_network_error.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}

		// This older callback has no frame check, so any error it reports shows the error view.
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			isError = true;
			isSuccess = false;
			tv_network_error.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}

	};
	class GoBack{
		/**
		 * js调用返回按钮返回上一界面
		 */
		@JavascriptInterface
		public void goBack(){
			finishActivity();
			// Posted after finishing so that a subscriber to the "MineRefresh" string can refresh
			// once this screen closes.
			EventBus.getDefault().post("MineRefresh");
		}
	}

}

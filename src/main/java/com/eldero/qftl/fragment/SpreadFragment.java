/*
 * Shows the user's invite page in a WebView, requested with the user id, a timestamp and an MD5
 * sign once loadData runs. The page calls back through a JavaScript bridge named "qifu" to open a
 * share sheet, either for a titled link or for one image. Each share sheet shows a progress dialog
 * while content is prepared for a platform and closes it on completion, error or cancel. A Handler
 * and sharePicture offer a second route that shows a popup and sends the bitmap field as an image
 * to a WeChat chat or timeline scene.
 */
package com.eldero.qftl.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.mob.MobSDK;
import com.eldero.qftl.R;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.custom.widget.share.ShareWxPopupwindow;
import com.eldero.qftl.ui.BaseFragment;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.Utils;
import com.eldero.qftl.utils.aes.MD5;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 邀请
 */
public class SpreadFragment extends BaseFragment {
    @Bind(R.id.webview)
    WebView webView;

    private View mView;
    /**
     * Read by both popup choices when one is tapped, not when the popup opens.
     */
    private Bitmap bitmap;

    private int mTargetScene = SendMessageToWX.Req.WXSceneSession; // 发送到聊天界面
    private int timeline = SendMessageToWX.Req.WXSceneTimeline;//朋友圈

    /**
     * 创建View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_spread, null);
        ButterKnife.bind(this, mView);
        return mView;
    }

    /**
     * Created in a field initializer, so it uses the looper of the thread that constructs the
     * fragment. A what of 0 closes the progress dialog and opens the share popup, 1 shows the
     * sharing dialog, and other values are ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if(msg.what == 0){
                Log.i("------cjy", "0");
                customProDialog.dismiss();
                ShareWxPopupwindow shareWxPopupwindow = new ShareWxPopupwindow(getActivity());
                // The WebView serves only as an anchor for the window; the popup appears at the
                // bottom centre.
                shareWxPopupwindow.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                shareWxPopupwindow.setmOnSelectClickListener(new ShareWxPopupwindow.OnSelectClickListener() {
                    @Override
                    public void onWxFriend() {
                        sharePicture(bitmap,mTargetScene);
                    }
                    @Override
                    public void onWxPyq() {
                        sharePicture(bitmap,timeline);
                    }
                });
            }else if(msg.what == 1){
                Log.i("------cjy", "1");
                customProDialog.showDialog("正在分享...");
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * 初始化View
     */
    private void viewInit(){
        // Configures the WebView before the page is requested at the end of this method.
        WebSettings webSettings = webView.getSettings();
        //设置支持Js
        webSettings.setJavaScriptEnabled(true);
        //让JavaScript可以自动打开windows
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置缩放
        webSettings.setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(false);
        //自适应屏幕
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setUseWideViewPort(false);//将图片调整到适合webView的大小
            webSettings.setLoadWithOverviewMode(false);// 缩放至屏幕的大小
        } else {
            webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
            webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 this lets a secure page load some plain-http resources; older versions
            // have no such setting.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //缩放操作
        webSettings.setTextZoom(100);
        //保存表单数据
        webSettings.setSaveFormData(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The app cache lives under the activity's cache directory.
        webSettings.setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        //清除历史记录
        webView.clearHistory();
        //加载
        webView.setWebChromeClient(new WebChromeClient());
        //加载数据
        long time = System.currentTimeMillis();
        // One time value goes into both the sign and the timestamp query parameter.
        String sign = MD5.encoding(LUserUtil.getInstance().getUser(getActivity()).getUser_id() + "888" + time);//算法明文：userId + 888 + timestamp （本例：userId888 + timestamp）
        String url = "https://qfchat.example/appweixin/PersonCenter/toQrCode?user_id=" + LUserUtil.getInstance().getUser(getActivity()).getUser_id() + "&timestamp=" + time + "&sign=" + sign;
        webView.loadUrl(url);
        // Only methods of JS annotated with @JavascriptInterface are callable from the page under
        // this name.
        webView.addJavascriptInterface(new JS(), "qifu");//qifu为JS中调用的别名
    }

    /**
     * Inner class, so its methods can reach webView and the private showShare overloads.
     */
    class JS {
        /**
         * 分享应用
         */
        @JavascriptInterface
        public void shareApplication(String title, String site, String imageUrl, String siteUrl){
            webView.post(() -> showShare(title,site,imageUrl,siteUrl));//JS桥在后台线程调用,分享界面须在主线程
        }

        /**
         * 图片转发
         * @param imageUrl
         */
        @JavascriptInterface
        public void shareImageUrl(String imageUrl){
            // The same main-thread hop as shareApplication, for the image-only sheet.
            webView.post(() -> showShare(imageUrl));
        }
    }

    /**
     * 获取数据
     */
    @Override
    public void loadData() {
        // The page is set up and loaded only here, not in onCreateView, so nothing loads until
        // loadData is called.
        viewInit();//初始化View
    }

    /**
     * 分享
     */
    private void showShare(String title, String site, String imageUrl, String siteUrl) {
        // The dialog opens when the library asks to customise content for the chosen platform and
        // closes on each of the three outcomes below.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(site);
        // imageUrl是图片的网络路径
        oks.setImageUrl(imageUrl);
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(siteUrl);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(title);
        // 分享回调
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                customProDialog.showDialog("正在加载");
            }
        });
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                customProDialog.dismiss();
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                customProDialog.dismiss();
            }
            @Override
            public void onCancel(Platform platform, int i) {
                customProDialog.dismiss();
            }
        });
        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }

    /**
     * Image-only variant: no title, text or link, and the app name serves as the site name.
     */
    private void showShare(String imageUrl) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setImageUrl(imageUrl);
        oks.setSite(getString(R.string.app_name));
        // 分享回调
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                customProDialog.showDialog("正在加载");
            }
        });
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                customProDialog.dismiss();
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                customProDialog.dismiss();
            }
            @Override
            public void onCancel(Platform platform, int i) {
                customProDialog.dismiss();
            }
        });
        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }

    /**
     * 销毁View
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * style is the scene: mTargetScene for a chat or timeline for the timeline, as chosen in the
     * handler's popup.
     */
    private void sharePicture(Bitmap bitmap,int style) {
        //初始化一个WXImageObject对象，填充Bitmap
        WXImageObject imgObj = new WXImageObject(bitmap);
        //初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Utils.buildTransaction("img");//transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = style;
        //调用api接口发送数据到微信
        MyApplication.iwxapi.sendReq(req);
    }

    /**
     * Returns null; the page URL is built in viewInit instead.
     */
    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

}

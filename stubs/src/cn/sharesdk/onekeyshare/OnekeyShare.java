// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): the share sheet. WeChat is the one platform this
// app has, so show() shares to it at once (no sheet): the customize callback sees the content, then the platform
// takes it and the callback hears the result, on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    /** 替身本不走客户端授权 */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.set("title", title);
    }

    public void setText(String text) {
        params.set("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.set("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.set("url", url);
    }

    public void setSite(String site) {
        params.set("site", site);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (customizeCallback != null) customizeCallback.onShare(platform, params);
            platform.setPlatformActionListener(callback);
            platform.share(params);
        });
    }
}

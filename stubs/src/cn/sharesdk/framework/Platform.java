// Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform): a sign-in/share platform. showUser signs the
// user in with the identity the platform's client gives (userInfo) and answers the listener on the main thread;
// share hands the content to the client, which takes it.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    /** 平台客户端给出的用户资料：openid、unionid、nickname、headimgurl */
    protected abstract HashMap<String, Object> userInfo();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.userId != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = db.userName = db.userIcon = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** 替身不分客户端授权与网页授权 */
    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        HashMap<String, Object> user = userInfo();
        db.userId = (String) user.get("openid");
        db.userName = (String) user.get("nickname");
        db.userIcon = (String) user.get("headimgurl");
        handler.post(() -> {
            if (listener != null) listener.onComplete(this, ACTION_USER_INFOR, user);
        });
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", getName() + " share " + params.values);
        handler.post(() -> {
            if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<>());
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void set(String key, Object value) {
            values.put(key, value);
        }
    }
}

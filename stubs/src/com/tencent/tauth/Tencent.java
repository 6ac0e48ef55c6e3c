// Stand-in for Tencent QQ Connect (com.tencent.tauth.Tencent): the QQ client of this machine signs the user in as
// the identity below; login answers the listener on the main thread with {ret, openid, access_token, expires_in}
// (no activity result is involved, so onActivityResultData has nothing to hand on). A test sets the static fields;
// a run may set the system properties qq.openid, qq.nickname, qq.gender, qq.figureurl. The open id defaults to one
// derived from the device (its build fingerprint). UserInfo gives nickname, gender and figureurl_qq.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static String openId = System.getProperty("qq.openid", "qq" + Integer.toHexString(Build.FINGERPRINT.hashCode()));
    public static String nickname = System.getProperty("qq.nickname", "QQ用户");
    public static String gender = System.getProperty("qq.gender", "男");
    public static String figureUrl = System.getProperty("qq.figureurl", "");

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return token.getOpenId() != null && token.getAccessToken() != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId)
                        .put("access_token", "qq-token-" + openId).put("expires_in", "7776000"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        return 0;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}

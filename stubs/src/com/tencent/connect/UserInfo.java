// Stand-in for QQ Connect's UserInfo (com.tencent.connect.UserInfo): the profile of the signed-in QQ user, as the
// QQ client of this machine gives it (see Tencent), answered on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token.getAccessToken() == null) {
                listener.onError(new UiError(100030, "not signed in", "QQ 未登录"));
                return;
            }
            try {
                listener.onComplete(new JSONObject().put("ret", 0).put("nickname", Tencent.nickname)
                        .put("gender", Tencent.gender).put("figureurl_qq", Tencent.figureUrl));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}

// Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends.Wechat): the WeChat client of this machine
// signs the user in as the identity below. A test sets the static fields; a run may set the system properties
// wechat.openid, wechat.unionid, wechat.nickname, wechat.headimgurl. The open id defaults to one derived from the
// device (its build fingerprint), the union id to the open id.
package cn.sharesdk.wechat.friends;

import android.os.Build;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";
    public static String openId = System.getProperty("wechat.openid", "wx" + Integer.toHexString(Build.FINGERPRINT.hashCode()));
    public static String unionId = System.getProperty("wechat.unionid", openId);
    public static String nickname = System.getProperty("wechat.nickname", "微信用户");
    public static String headImgUrl = System.getProperty("wechat.headimgurl", "");

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> userInfo() {
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", openId);
        user.put("unionid", unionId);
        user.put("nickname", nickname);
        user.put("headimgurl", headImgUrl);
        return user;
    }
}

// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out the one platform the app signs in and shares with, WeChat.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static Wechat wechat;

    public static Platform getPlatform(String name) {
        if (!Wechat.NAME.equals(name)) return null;
        if (wechat == null) wechat = new Wechat();
        return wechat;
    }
}

// Stand-in for the web pages the app opens in its WebViews: the agreements (*_xieyi.html), chat_rule.html, the
// invite QR page (toQrCode, JS bridge qifu.shareApplication / shareImageUrl, with the user's head image), account
// deletion (toExitLogin, qifu.BackLogin) and the host application (toAuthorized, qifu.goBack); the signed pages
// check sign = MD5(user_id + "888" + timestamp).
package stubserver;

import java.util.Map;

import stubserver.Store.User;

class Pages {
    private static final Map<String, String> TITLES = Map.of("bbt_xieyi", "叭叭兔用户协议", "yinsi_xieyi", "叭叭兔隐私政策",
            "chat_rule", "聊主规则");

    static String page(String path, Req r) {
        if (path.endsWith(".html")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            String title = TITLES.getOrDefault(name, name);
            return html(title, title.equals("聊主规则")
                    ? "聊主可设置图片、视频与语聊价格，用户付费后获得相应收入，平台收取" + Store.FEE + "%服务费。"
                    : "欢迎使用叭叭兔。使用本服务即表示您同意本《" + title + "》的全部内容，请文明交友，保护个人信息。");
        }
        if (!path.startsWith("/appweixin/PersonCenter/")) return null;
        User u = Store.user(r.get("user_id"));
        if (u == null || !Store.signOk(r.get("user_id"), r.get("timestamp"), r.get("sign"))) return html("错误", "签名错误");
        String self = path + "?user_id=" + u.user_id + "&timestamp=" + r.get("timestamp") + "&sign=" + r.get("sign");
        switch (path.substring("/appweixin/PersonCenter/".length())) {
            case "toQrCode": {
                String code = "tl_user_qrcodeImg:" + u.user_id, img = u.user_img.replace("'", "");
                return html("推广二维码", "我的邀请码：<b id=\"code\">" + code + "</b><br>复制邀请码，好友注册时自动填写。<br>"
                        + "<button id=\"share\" onclick=\"qifu.shareApplication('叭叭兔','" + u.user_name.replace("'", "") + "邀请你来叭叭兔','" + img + "'," + "'https://service.example"
                        + self.replace("'", "") + "')\">分享给好友</button>"
                        + "<button id=\"share_img\" onclick=\"qifu.shareImageUrl('" + img + "')\">分享图片</button>");
            }
            case "toExitLogin":
                if (r.get("confirm").equals("1")) {
                    u.user_state = "4";
                    return html("注销账号", "账号已注销<script>window.qifu && qifu.BackLogin()</script>");
                }
                return html("注销账号", "注销后账号将无法登录，数据不可恢复。<br><a id=\"confirm\" href=\"" + self + "&confirm=1\">确认注销</a>");
            case "toAuthorized":
                if (r.get("apply").equals("1")) {
                    if (u.charge_flag != 1) u.charge_flag = 2;
                    return html("申请认证", "申请已提交，请等待审核<script>window.qifu && qifu.goBack()</script>");
                }
                return html("申请认证", "成为聊主，赚取聊天收入。<br><a id=\"apply\" href=\"" + self + "&apply=1\">提交申请</a>");
            default:
                return null;
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }
}

// Stand-in for the app server's single entry POST https://<host>/appRoute/route: field "para" is AES JSON with
// "action" and the request fields (multipart uploads add "file"); the reply is {result, msg, data:[...]} in the
// shape each caller in the app parses, answered from Store.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldero.qftl.utils.aes.AES;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.Store.ChatPhoto;
import stubserver.Store.Feedback;
import stubserver.Store.Invite;
import stubserver.Store.Order;
import stubserver.Store.Photo;
import stubserver.Store.User;

class AppRoute {
    private static final String[] PROFILE_FIELDS = {"user_name", "user_age", "user_information", "user_character",
            "user_education", "user_location", "user_height", "user_weigth", "user_specialty", "user_discipline", "time_slot"};

    static Map<String, Object> handle(Req req) throws Exception {
        JsonObject p = JsonParser.parseString(AES.decrypt(req.get("para"))).getAsJsonObject();
        String action = s(p, "action");
        System.out.println("appRoute " + action);
        try {
            return route(action, p, req.files.get("file"));
        } catch (IllegalArgumentException e) {
            return fail("参数错误: " + e.getMessage());
        }
    }

    static Map<String, Object> route(String action, JsonObject p, Req.Part file) throws Exception {
        switch (action) {
            case "login/sign_in": {
                String openId = s(p, "open_id");
                if (openId.isEmpty()) return fail("参数错误");
                User u = Store.byOpenId(openId);
                if (u == null) {
                    u = Store.newUser();
                    u.open_id = openId;
                    u.union_id = s(p, "union_id");
                    u.user_name = s(p, "user_name");
                    u.user_img = s(p, "user_img");
                    u.register_type = s(p, "register_type");
                }
                if ("4".equals(u.user_state)) return fail("4");
                return ok(Store.brief(u));// 冻结用户 user_state "2"，由客户端弹框
            }
            case "appweixin/PersonCenter/selectUserstate": {
                User u = user(p, "user_id");
                return Store.blocked(u) != null ? fail(Store.blocked(u)) : ok(map("state", "1"));
            }
            case "login/getRealPhone": {
                String token = s(p, "loginToken");
                if (token.isEmpty()) return fail("认证失败");
                return ok(token.startsWith("token-") ? token.substring(6)
                        : "1" + String.format("%010d", Math.floorMod((long) token.hashCode() * 7919, 10_000_000_000L)));
            }
            case "login/updatePerson": {
                User u = user(p, "user_id");
                String sex = s(p, "user_sex"), age = s(p, "user_age"), code = s(p, "spread_url_id");
                if (!sex.equals("0") && !sex.equals("1") || !age.matches("\\d{1,3}")) return fail("请选择性别并填写年龄");
                if (!code.isEmpty()) {
                    User ref = Store.user(code);
                    if (ref == null || ref == u) return fail("邀请码无效");
                    u.spread_url_id = ref.user_id;
                }
                u.user_sex = sex;
                u.user_age = age;
                if ("0".equals(u.user_state)) u.user_state = "1";
                return ok();
            }
            case "login/home_banner":
                return ok(map("notice", Store.config.notice, "bannerList", Store.config.bannerList));
            case "login/home_page":
                return ok(homePage(p).toArray());
            case "login/getVersionInfo": {
                Map<String, Object> r = ok();
                r.put("data", map("versionCode", Store.config.versionCode, "versionName", Store.config.versionName,
                        "versionDesc", Store.config.versionDesc, "loadUrl", Store.config.loadUrl, "isImportant", Store.config.isImportant));
                return r;
            }
            case "tuliao/third/getDelTime":
                return ok(Store.config.delHours);
            case "login/show_msg":
                return ok(map("showMsg", Store.config.showMsg));
            case "appweixin/PersonCenter/index": {
                User u = user(p, "user_id");
                User me = Store.user(s(p, "id"));
                if (me != null && me != u) {
                    u.visitors.remove(me.user_id);
                    u.visitors.put(me.user_id, System.currentTimeMillis());
                    u.visits++;
                }
                Map<String, Object> m = Store.profile(u);
                m.put("focusvalue", me != null && me.follows.contains(u.user_id) ? "1" : "0");
                return ok(m);
            }
            case "appweixin/PersonCenter/selectPersonById": {
                User u = user(p, "user_id");
                return Store.blocked(u) != null ? fail(Store.blocked(u)) : ok(Store.profile(u));
            }
            case "appweixin/PersonCenter/selectPersonByList": {
                List<Object> list = new ArrayList<>();
                JsonElement ids = JsonParser.parseString(s(p, "user_id_list").isEmpty() ? "[]" : s(p, "user_id_list"));
                for (JsonElement id : ids.getAsJsonArray()) {
                    User u = Store.user(id.getAsString());
                    if (u != null) list.add(Store.brief(u));
                }
                return ok(map("user_information", list));
            }
            case "appweixin/PersonCenter/selectVisiter": {
                User u = user(p, "user_id");
                List<Map.Entry<Integer, Long>> visits = new ArrayList<>(u.visitors.entrySet());
                visits.sort(Map.Entry.<Integer, Long>comparingByValue().reversed());
                List<Object> list = new ArrayList<>();
                for (Map.Entry<Integer, Long> v : Store.page(visits, i(p, "pageNum", 1), 10)) {
                    User o = Store.user(v.getKey());
                    list.add(map("visiter_user_id", "" + o.user_id, "user_name", o.user_name, "user_img", o.user_img, "visit_time", v.getValue()));
                }
                return ok(map("user_information", list));
            }
            case "appweixin/PersonCenter/select_reference":
            case "userSatisify/selectPersonFoucus":
            case "userSatisify/selectWhoFocusYouByUserId": {
                User me = user(p, "user_id");
                List<User> found = new ArrayList<>();
                for (User o : Store.users.values()) {
                    if (action.endsWith("select_reference") ? o.spread_url_id == me.user_id
                            : action.endsWith("selectPersonFoucus") ? me.follows.contains(o.user_id) : o.follows.contains(me.user_id)) {
                        found.add(o);
                    }
                }
                List<Object> list = new ArrayList<>();
                for (User o : Store.page(found, i(p, "pageNum", 1), 10)) {
                    Map<String, Object> m = Store.brief(o);
                    m.put("user_height", o.user_height);
                    list.add(m);
                }
                return ok(map("user_imformation", list));
            }
            case "userSatisify/FocusUser": {
                User me = user(p, "user_id"), u = user(p, "be_foucus_on_user_id");
                if (me == u) return fail("不能关注自己");
                if (me.follows.add(u.user_id)) Im.push(u, "新的关注", me.user_name + " 关注了你");
                return ok();
            }
            case "userSatisify/CancelfocusUser":
                user(p, "user_id").follows.remove(user(p, "be_foucus_on_user_id").user_id);
                return ok();
            case "userSatisify/CancelLahei":
                user(p, "user_id").blacklist.remove(i(p, "lahei", 0));
                return ok();
            case "userSatisify/updateUserSatisify": {
                User me = user(p, "user_id"), u = user(p, "be_foucus_on_user_id");
                int score = i(p, "user_score", 0);
                if (score < 1 || score > 5) return fail("请选择评分");
                u.scores.put(me.user_id, score);
                return ok();
            }
            case "appweixin/PersonCenter/updatePerson": {
                User u = user(p, "id");
                if (p.has("user_name") && s(p, "user_name").isEmpty()) return fail("昵称不能为空");
                for (String f : PROFILE_FIELDS) if (p.has(f)) Store.set(u, f, s(p, f));
                return okMsg("修改成功", "修改成功");
            }
            case "appweixin/PersonCenter/updateHeadImg": {
                User u = user(p, "uid");
                u.user_img = Store.MEDIA + Store.save(need(file));
                return ok(u.user_img);
            }
            case "appweixin/PersonCenter/updateUserTimeSlot":
                user(p, "id").time_slot = s(p, "time_slot");
                return ok();
            case "appweixin/PersonCenter/selectPara": {
                User u = user(p, "user_id");
                return ok(map("picture_para", u.picture_para, "media_para", u.media_para, "voice_para", u.voice_para,
                        "platform_service_charge", "" + Store.FEE));
            }
            case "appweixin/PersonCenter/updatePara": {
                User u = user(p, "user_id");
                double pic = d(p, "picture_para"), media = d(p, "media_para"), voice = d(p, "voice_para");
                if (voice < 0.5 || voice > 20) return fail("语音价格最低0.5，最高20");
                if (pic < 1 || pic > 20) return fail("图片价格最低1，最高20");
                if (media < 1 || media > 20) return fail("视频价格最低1，最高20");
                u.picture_para = Store.money(pic);
                u.media_para = Store.money(media);
                u.voice_para = Store.money(voice);
                return ok();
            }
            case "appweixin/PersonCenter/saveUserVoiceShow": {
                User u = user(p, "user_id");
                u.voice_show = Store.MEDIA + Store.save(need(file));
                return ok(u.voice_show);
            }
            case "appweixin/PersonCenter/delUserVoiceShow":
                user(p, "user_id").voice_show = "";
                return ok();
            case "api/photo/saveMutiPhotos": {
                User u = user(p, "uid");
                String type = first(s(p, "type")), price = first(s(p, "price"));
                int count = 0;
                for (Photo ph : Store.photos) if (ph.uid == u.user_id && ph.type.equals(type)) count++;
                if (count >= 8) return fail("最多上传8张");
                if (type.equals("1") && d(p, "price") <= 0) return fail("请输入价格");
                Photo ph = new Photo();
                ph.id = Store.nextId++;
                ph.uid = u.user_id;
                ph.type = type;
                ph.price = price;
                ph.url = Store.MEDIA + Store.save(need(file));
                Store.photos.add(ph);
                return ok(ph.url);
            }
            case "api/photo/queryPhotos": {
                List<Object> list = new ArrayList<>();
                for (Photo ph : Store.photos) {
                    if (String.valueOf(ph.uid).equals(s(p, "uid")) && ph.type.equals(first(s(p, "type")))) {
                        list.add(map("id", ph.id, "photoUrl", ph.url, "price", ph.price));
                    }
                }
                return ok(list.toArray());
            }
            case "api/photo/delPhotos": {
                List<String> ids = ids(s(p, "ids"));
                Store.photos.removeIf(ph -> ids.contains("" + ph.id));
                return ok();
            }
            case "api/photo/saveUserPhoto": {
                User me = user(p, "sendId"), to = user(p, "targetId");
                ChatPhoto c = new ChatPhoto();
                c.id = Store.nextId++;
                c.send = me.user_id;
                c.target = to.user_id;
                c.file_type = s(p, "fileType");
                c.ischarge = s(p, "isCharge").equals("1") ? "1" : "0";
                c.price = s(p, "price");
                if (c.ischarge.equals("1") && d(p, "price") <= 0) return fail("请输入价格");
                c.file_url = Store.save(need(file));
                Store.chatPhotos.add(c);
                return ok(c.file_url);
            }
            case "api/photo/queryUserPhotoList": {
                String me = s(p, "sendId"), other = s(p, "targetId");
                List<Object> sendList = new ArrayList<>(), targetList = new ArrayList<>();
                for (ChatPhoto c : Store.chatPhotos) {
                    boolean mine = ("" + c.send).equals(me) && ("" + c.target).equals(other);
                    if (mine || ("" + c.send).equals(other) && ("" + c.target).equals(me)) {
                        (mine ? sendList : targetList).add(map("id", c.id, "send_id", "" + c.send, "file_url", c.file_url,
                                "file_type", c.file_type, "ischarge", c.ischarge, "islock", c.ischarge.equals("1") && !c.unlocked ? "1" : "0",
                                "read_flag", c.read_flag, "price", c.price));
                    }
                }
                return ok(map("sendList", sendList, "targetList", targetList));
            }
            case "api/photo/setReadFlag": {
                List<String> ids = ids(s(p, "ids"));
                for (ChatPhoto c : Store.chatPhotos) if (ids.contains("" + c.id)) c.read_flag = "1";
                return ok();
            }
            case "api/photo/unlockPhoto": {
                ChatPhoto c = null;
                for (ChatPhoto x : Store.chatPhotos) if (("" + x.id).equals(s(p, "id"))) c = x;
                if (c == null) return fail("文件不存在");
                if (c.unlocked || !c.ischarge.equals("1")) return ok();
                User buyer = Store.user(c.target), owner = Store.user(c.send);
                double price = Double.parseDouble(c.price);
                if (buyer.user_rmb_balance < price) return fail("余额不足，请充值");
                buyer.user_rmb_balance = Store.round(buyer.user_rmb_balance - price);
                String name = c.file_type.equals("3") ? "解锁视频" : "解锁图片";
                Store.ledger(buyer, 1, name, price);
                Store.credit(owner, price, name);
                c.unlocked = true;
                return ok();
            }
            case "api/tuliao/user/invitation": {
                Invite inv = Store.invite(s(p, "orderId"));
                if (inv == null) return fail("邀请不存在");
                if (!s(p, "invitee").equals("" + inv.host)) return fail("无权操作");
                Store.expireInvites();
                if (inv.status != 1) return fail(inv.status == 4 ? "邀请已超时" : "邀请已处理");
                if (s(p, "flag").equals("1")) {
                    inv.status = 3;
                    Store.refund(inv);
                } else {
                    inv.status = 2;
                    inv.accepted = System.currentTimeMillis();
                }
                return ok();
            }
            case "api/tuliao/user/confirmOrder": {
                Invite inv = Store.invite(s(p, "orderId"));
                if (inv == null || inv.status != 2) return fail("订单不存在");
                if (inv.settled) return fail("订单已结算");
                inv.settled = true;
                Store.credit(Store.user(inv.host), inv.price, "语聊收入");
                return ok();
            }
            case "api/tuliao/user/incomeAndExpensesDetail":
                return ok(Store.page(user(p, "uid").ledger, i(p, "page", 1), 10).toArray());
            case "api/tuliao/user/transaction": {
                User buyer = user(p, "buyer");
                User seller = p.has("seller") ? user(p, "seller") : null;
                double price = d(p, "price");
                if (price <= 0) return fail("金额错误");
                if (buyer.user_rmb_balance < price) return fail("余额不足，请充值");
                Order o = new Order();
                o.orderId = Store.newOrderId();
                o.kind = "transaction";
                o.itemType = s(p, "item_type");
                o.buyer = buyer.user_id;
                o.price = price;
                buyer.user_rmb_balance = Store.round(buyer.user_rmb_balance - price);
                Store.ledger(buyer, 1, o.itemType.equals("1") ? "语聊邀请" : "购买", price);
                if (seller != null) {
                    o.seller = seller.user_id;
                    Store.credit(seller, price, "出售收入");
                }
                Store.orders.add(o);
                return ok(map("orderId", o.orderId));
            }
            case "inApp/pay/genOrder": {
                JsonObject form = JsonParser.parseString(s(p, "form")).getAsJsonObject();
                User u = user(form, "uid");
                if (d(form, "goodsPrice") <= 0) return fail("请输入正确的金额");
                Order o = new Order();
                o.orderId = Store.newOrderId();
                o.kind = "pay";
                o.form = form.toString();
                o.buyer = u.user_id;
                o.price = d(form, "goodsPrice");
                Store.orders.add(o);// 未支付：支付回调不会到来，余额不变
                return ok(map("orderId", o.orderId, "appid", "stub-app", "privateKey", "",
                        "notifyUrl", "https://service.example/inApp/pay/notify"));
            }
            case "appweixin/PersonCenter/changeYinBi": {
                User u = user(p, "id");
                double amount = d(p, "user_rmb_balance");
                if (amount <= 0) return fail("请输入金额");
                if (amount > u.account_money) return fail("银币不足");
                u.account_money = Store.round(u.account_money - amount);
                u.user_rmb_balance = Store.round(u.user_rmb_balance + amount);
                Store.ledger(u, 0, "银币转余额", amount);
                return okMsg("转换成功", "转换成功");
            }
            case "appweixin/PersonCenter/withdrawCash": {
                User u = user(p, "id");
                double amount = d(p, "money");
                if (amount <= 0) return fail("请输入提现金额");
                if (amount > u.account_money) return fail("可提现金额不足");
                if (s(p, "alipay_account").isEmpty() || s(p, "real_name").isEmpty()) return fail("请输入支付宝账号和姓名");
                u.account_money = Store.round(u.account_money - amount);
                u.applyMoney = Store.round(u.applyMoney + amount);
                Store.ledger(u, 1, "提现", amount);
                return okMsg("提现申请已提交");
            }
            case "appweixin/PersonCenter/getUserBalance":
                return ok(map("user_balance", Store.money(user(p, "uid").user_rmb_balance)));
            case "appweixin/PersonCenter/recordUserReadMsg": {
                User u = user(p, "user_id");
                for (Feedback f : Store.feedbacks) if (f.user_id == u.user_id) f.read = true;
                return ok();
            }
            case "appweixin/PersonCenter/selectFeedBack": {
                User u = user(p, "user_id");
                List<Object> list = new ArrayList<>();
                for (int n = Store.feedbacks.size() - 1; n >= 0; n--) {
                    Feedback f = Store.feedbacks.get(n);
                    if (f.user_id == u.user_id) list.add(map("remark", f.remark, "feedbackMessage", f.feedbackMessage, "feedbackTime", f.feedbackTime));
                }
                return ok(Store.page(list, i(p, "pageNum", 1), 10).toArray());
            }
            case "login/addFeed": {
                User u = user(p, "user_id");
                String text = s(p, "complaint");
                if (text.isEmpty()) return fail("请输入内容");
                Feedback f = null;
                if (file != null && !Store.feedbacks.isEmpty()) {// 多张图片逐张上传，合并到同一条
                    Feedback last = Store.feedbacks.get(Store.feedbacks.size() - 1);
                    if (last.user_id == u.user_id && last.feedbackMessage.equals(text) && System.currentTimeMillis() - last.feedbackTime < 60_000) f = last;
                }
                if (f == null) {
                    f = new Feedback();
                    f.user_id = u.user_id;
                    f.remark = s(p, "remarks");
                    f.feedbackMessage = text;
                    f.by_user_id = s(p, "by_user_id");
                    f.read = true;
                    Store.feedbacks.add(f);
                }
                if (file != null) f.files.add(Store.save(file));
                return ok();
            }
            case "api/im/uploadVoice":
                user(p, "user_id");
                return ok(Store.MEDIA + Store.save(need(file)));
            default:
                return fail("未知的 action: " + action);
        }
    }

    private static List<Map<String, Object>> homePage(JsonObject p) {
        String flag = s(p, "charge_flag"), prm = s(p, "user_prm"), sex = s(p, "user_sex"), loc = s(p, "user_location");
        int min = i(p, "user_min_age", 0), max = i(p, "user_max_age", 999);
        List<User> found = new ArrayList<>();
        for (User u : Store.users.values()) {
            int age = u.user_age.matches("\\d+") ? Integer.parseInt(u.user_age) : -1;
            if ("1".equals(u.user_state)
                    && (flag.isEmpty() || flag.equals("1") == (u.charge_flag == 1))
                    && (prm.isEmpty() || u.user_name.contains(prm) || prm.equals("" + u.user_id))
                    && (sex.isEmpty() || sex.equals(u.user_sex))
                    && (loc.isEmpty() || u.user_location != null && !u.user_location.isEmpty() && (u.user_location.contains(loc) || loc.contains(u.user_location)))
                    && (!p.has("user_min_age") && !p.has("user_max_age") || age >= min && age <= max)) {
                found.add(u);
            }
        }
        found.sort(Comparator.comparing((User u) -> !Store.online(u.user_id)).thenComparing(u -> -u.user_id));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : Store.page(found, i(p, "pageNum", 1), 15)) {
            rows.add(map("id", u.user_id, "user_name", u.user_name, "user_img", u.user_img, "user_sex", u.user_sex,
                    "user_age", u.user_age, "charge_flag", u.charge_flag, "online_flag", Store.online(u.user_id) ? 1 : 0));
        }
        return rows;
    }

    static Map<String, Object> ok(Object... data) {
        return okMsg("成功", data);
    }

    static Map<String, Object> okMsg(String msg, Object... data) {
        return map("result", "1", "msg", msg, "data", Arrays.asList(data));
    }

    static Map<String, Object> fail(String msg) {
        return map("result", "0", "msg", msg, "data", new ArrayList<>());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int n = 0; n < kv.length; n += 2) m.put((String) kv[n], kv[n + 1]);
        return m;
    }

    /** 请求里的用户，不存在时按参数错误回复 */
    private static User user(JsonObject p, String key) {
        User u = Store.user(s(p, key));
        if (u == null) throw new IllegalArgumentException(key + " 用户不存在");
        return u;
    }

    private static Req.Part need(Req.Part file) {
        if (file == null || file.data.length == 0) throw new IllegalArgumentException("缺少文件");
        return file;
    }

    static String s(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int i(JsonObject p, String key, int def) {
        try {
            return (int) Double.parseDouble(s(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double d(JsonObject p, String key) {
        try {
            return Double.parseDouble(first(s(p, key)));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** 客户端把列表当字段值发送时（如 ["0"] 或 "[0]"）取第一项 */
    private static String first(String v) {
        List<String> l = ids(v);
        return l.isEmpty() ? "" : l.get(0);
    }

    /** "[1, 2]"、"1,2"、["1","2"] → [1, 2] */
    private static List<String> ids(String v) {
        List<String> l = new ArrayList<>();
        for (String x : v.replaceAll("[\\[\\]\"]", "").split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }
}

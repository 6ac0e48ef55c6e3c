// Stand-in for the databases behind the app's servers (app server and IM server): users and their profiles, follows,
// blacklists, visitors, photos, voice shows, chat messages and their read states, voice-chat invitations and orders,
// balances and the ledger, feedback and system messages, and the server's settings. In memory only; every access
// holds the Store.class lock.
package stubserver;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.eldero.qftl.im.netty.model.response.MessageResponsePacket;
import com.eldero.qftl.utils.aes.MD5;

class Store {
    static final String MEDIA = "https://service.example/goods";
    static final File DATA = new File(System.getProperty("stub.data", "target/stub-data"));
    /** 平台服务费 %，从主播收入中扣除 */
    static final int FEE = 20;

    static class User {
        int user_id;
        String open_id, union_id, register_type, user_name = "", user_img = "", user_sex = "", user_age = "";
        /** 0 未完善 1 正常 2 冻结 4 已注销 */
        String user_state = "0";
        String user_height = "", user_weigth = "", user_location, user_character = "", user_specialty = "",
                user_discipline = "", user_education = "", user_information, time_slot, voice_show = "";
        /** 0 普通 1 聊主 2 申请中 3 驳回 */
        int charge_flag;
        double account_money, user_rmb_balance, applyMoney;
        String picture_para = "1", media_para = "1", voice_para = "1";
        int spread_url_id;
        String im_password;
        final Set<Integer> follows = new LinkedHashSet<>(), blacklist = new LinkedHashSet<>();
        final Map<Integer, Integer> scores = new HashMap<>();
        final Map<Integer, Long> visitors = new LinkedHashMap<>();
        int visits;
        final List<Map<String, Object>> ledger = new ArrayList<>();
    }

    static class Photo {
        int id, uid;
        String type, price, url;
    }

    static class ChatPhoto {
        int id, send, target;
        String file_url, file_type, ischarge, price, read_flag = "0";
        boolean unlocked;
    }

    static class Msg {
        MessageResponsePacket p;
        int status;
        long time = System.currentTimeMillis();
    }

    static class Invite {
        String orderId;
        int payer, host, seconds, status = 1;
        double price;
        long created = System.currentTimeMillis(), accepted;
        boolean settled;
    }

    static class Order {
        String orderId, kind, itemType, form;
        int buyer, seller;
        double price;
        boolean used;
    }

    static class Feedback {
        int user_id;
        String remark, feedbackMessage, by_user_id;
        long feedbackTime = System.currentTimeMillis();
        final List<String> files = new ArrayList<>();
        boolean read;
    }

    static class Config {
        String notice = "欢迎来到叭叭兔，文明交友，谨防诈骗";
        List<Map<String, Object>> bannerList = new ArrayList<>();
        String showMsg = "平台严禁涉黄涉政及诈骗，请勿轻信站外转账";
        double delHours = 72;
        int versionCode = 1, isImportant;
        String versionName = "1.0", versionDesc = "", loadUrl = "";
        String service_phone = "400-000-0000";
    }

    static final Map<Integer, User> users = new LinkedHashMap<>();
    static final List<Photo> photos = new ArrayList<>();
    static final List<ChatPhoto> chatPhotos = new ArrayList<>();
    static final List<Msg> messages = new ArrayList<>();
    static final List<Invite> invites = new ArrayList<>();
    static final List<Order> orders = new ArrayList<>();
    static final List<Feedback> feedbacks = new ArrayList<>();
    static final Config config = new Config();
    static int nextUser = 10001, nextId = 1, nextOrder;

    static User user(Object id) {
        try {
            return users.get(Integer.parseInt(String.valueOf(id).trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static User newUser() {
        User u = new User();
        u.user_id = nextUser++;
        users.put(u.user_id, u);
        return u;
    }

    static User byOpenId(String openId) {
        for (User u : users.values()) if (openId.equals(u.open_id)) return u;
        return null;
    }

    /** 冻结/注销用户的 msg（"0" 冻结，"4" 注销），正常为 null */
    static String blocked(User u) {
        return "2".equals(u.user_state) ? "0" : "4".equals(u.user_state) ? "4" : null;
    }

    static boolean online(int uid) {
        return Im.channel(uid) != null;
    }

    /** 上传文件存入 stub-data/upload，返回 file_url（/upload/xxx） */
    static String save(Req.Part file) throws Exception {
        String name = file.filename == null ? "" : file.filename;
        int dot = name.lastIndexOf('.');
        String fileUrl = "/upload/" + UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? name.substring(dot) : "");
        File f = new File(DATA, fileUrl);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), file.data);
        return fileUrl;
    }

    static String newOrderId() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++nextOrder);
    }

    static void ledger(User u, int flag, String name, double amount) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("flag", flag);
        e.put("goodsName", name);
        e.put("goodsPrice", money(amount));
        e.put("payTime", System.currentTimeMillis());
        u.ledger.add(0, e);
    }

    /** 主播入账（扣除平台服务费） */
    static void credit(User host, double amount, String name) {
        double net = round(amount * (100 - FEE) / 100);
        host.account_money = round(host.account_money + net);
        ledger(host, 0, name, net);
    }

    static double round(double d) {
        return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double d) {
        return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** 超过 5 分钟未处理的邀请自动取消，退款给邀请人 */
    static void expireInvites() {
        for (Invite i : invites) {
            if (i.status == 1 && System.currentTimeMillis() - i.created > 5 * 60 * 1000) {
                i.status = 4;
                refund(i);
            }
        }
    }

    static void refund(Invite i) {
        User payer = user(i.payer);
        payer.user_rmb_balance = round(payer.user_rmb_balance + i.price);
        ledger(payer, 0, "语聊退款", i.price);
    }

    /** 两人之间进行中的邀请（待接受，或已接受未结算） */
    static Invite activeInvite(int a, int b) {
        expireInvites();
        for (int n = invites.size() - 1; n >= 0; n--) {
            Invite i = invites.get(n);
            if ((i.payer == a && i.host == b || i.payer == b && i.host == a) && (i.status == 1 || i.status == 2 && !i.settled)) return i;
        }
        return null;
    }

    static Invite invite(String orderId) {
        for (Invite i : invites) if (i.orderId.equals(orderId)) return i;
        return null;
    }

    static Msg addMessage(MessageResponsePacket p) {
        Msg m = new Msg();
        p.setMessageId(nextId++);
        m.p = p;
        messages.add(m);
        return m;
    }

    static Msg message(int id) {
        for (Msg m : messages) if (m.p.getMessageId() == id) return m;
        return null;
    }

    static boolean signOk(String uid, String timestamp, String sign) {
        return uid != null && timestamp != null && MD5.encoding(uid + "888" + timestamp).equals(sign);
    }

    /** 按字段名给对象赋值（String/int/double 字段），未知字段忽略；返回是否有该字段 */
    static boolean set(Object target, String name, String value) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            if (f.getType() == int.class) f.setInt(target, (int) Double.parseDouble(value));
            else if (f.getType() == double.class) f.setDouble(target, Double.parseDouble(value));
            else if (f.getType() == String.class) f.set(target, value);
            else return false;
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        } catch (Exception e) {
            throw new IllegalArgumentException(name + ": " + value);
        }
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    /** 用户资料（selectPersonById、index 等共用） */
    static Map<String, Object> profile(User u) {
        Map<String, Object> m = brief(u);
        m.put("user_height", u.user_height);
        m.put("user_weigth", u.user_weigth);
        m.put("user_location", u.user_location);
        m.put("user_character", u.user_character);
        m.put("user_specialty", u.user_specialty);
        m.put("user_discipline", u.user_discipline);
        m.put("user_education", u.user_education);
        m.put("user_information", u.user_information);
        m.put("time_slot", u.time_slot);
        m.put("voice_show", u.voice_show);
        int followers = 0, recommend = 0, unread = 0;
        for (User o : users.values()) {
            if (o.follows.contains(u.user_id)) followers++;
            if (o.spread_url_id == u.user_id) recommend++;
        }
        for (Feedback f : feedbacks) if (f.user_id == u.user_id && "3".equals(f.remark) && !f.read) unread++;
        m.put("user_attention", followers);
        m.put("user_be_foucus_on", "" + u.follows.size());
        m.put("recommend", "" + recommend);
        m.put("user_popular", u.visits);
        double sum = 0;
        for (int s : u.scores.values()) sum += s;
        m.put("user_satisify", u.scores.isEmpty() ? "0" : money(sum / u.scores.size()));
        m.put("charge_flag", u.charge_flag);
        m.put("online_flag", online(u.user_id) ? 1 : 0);
        m.put("account_money", u.account_money);
        m.put("user_rmb_balance", u.user_rmb_balance);
        m.put("applyMoney", money(u.applyMoney));
        m.put("unread_msg", unread);
        m.put("service_phone", config.service_phone);
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (Photo p : photos) {
            if (p.uid == u.user_id && "0".equals(p.type)) {
                Map<String, Object> i = new LinkedHashMap<>();
                i.put("id", p.id);
                i.put("photoUrl", p.url);
                imgs.add(i);
            }
        }
        m.put("imglist", imgs);
        return m;
    }

    static Map<String, Object> brief(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.user_id);
        m.put("user_name", u.user_name);
        m.put("user_img", u.user_img);
        m.put("user_sex", u.user_sex);
        m.put("user_age", u.user_age);
        m.put("user_state", u.user_state);
        return m;
    }
}

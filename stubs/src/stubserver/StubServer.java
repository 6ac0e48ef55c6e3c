// Stand-in for the app's servers, as one process: the app server (POST /appRoute/route, AES "para"), the IM server
// (POST /im/user/..., and its Netty socket on 127.0.0.1:9000), the media server (GET /goods/upload/...) and the web
// pages the app opens, on https://127.0.0.1:443 for every host name of stubs/hosts. State lives in Store (memory).
// Tests drive the server side through POST /stub/user, /stub/push, /stub/pay and /stub/config (plain forms, JSON
// replies), and read what users reported through /stub/feedback.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.eldero.qftl.utils.aes.AES;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class StubServer {
    static final Gson GSON = new Gson();

    public static void main(String[] args) throws Exception {
        seed();
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.jks"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StubServer::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        Im.listen(9000);
        System.out.println("stub servers ready");
    }

    /** 首页 banner：一张生成的图片，点开是聊主规则页 */
    static void seed() throws IOException {
        File img = new File(Store.DATA, "banner/1.png");
        img.getParentFile().mkdirs();
        java.awt.image.BufferedImage b = new java.awt.image.BufferedImage(750, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 750; x++) for (int y = 0; y < 300; y++) b.setRGB(x, y, 0x56b3fe + (x * 100 / 750 << 16));
        ImageIO.write(b, "png", img);
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("img", Store.MEDIA + "/banner/1.png");
        banner.put("url", "https://service.example/chat_rule.html");
        banner.put("title", "成为聊主");
        Store.config.bannerList.add(banner);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/goods/")) {
                File f = new File(Store.DATA, path.substring(6));
                if (!f.getCanonicalPath().startsWith(Store.DATA.getCanonicalPath()) || !f.isFile()) {
                    send(ex, 404, "text/plain", "not found");
                } else {
                    send(ex, 200, type(f.getName()), Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Req req = new Req(ex);
            String type = "application/json; charset=utf-8", body;
            int code = 200;
            synchronized (Store.class) {
                if (path.equals("/appRoute/route")) {
                    type = "text/plain; charset=utf-8";
                    body = AES.encrypt(GSON.toJson(AppRoute.handle(req)));
                } else if (path.startsWith("/im/user/")) {
                    body = GSON.toJson(Im.http(path.substring("/im/user/".length()), req));
                } else if (path.startsWith("/openapi/")) {
                    body = GSON.toJson(CtAuth.handle(path, req));
                } else if (path.startsWith("/stub/")) {
                    body = GSON.toJson(admin(path.substring("/stub/".length()), req));
                } else {
                    type = "text/html; charset=utf-8";
                    body = Pages.page(path, req);
                    if (body == null) {
                        code = 404;
                        body = Pages.html("404", "页面不存在");
                    }
                }
            }
            send(ex, code, type, body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** 测试用：建/改用户（余额、冻结、聊主…）、推送通知、服务器设置 */
    static Object admin(String what, Req req) {
        Map<String, Object> r = new LinkedHashMap<>();
        if (what.equals("user")) {
            Store.User u = req.get("user_id").isEmpty() ? Store.newUser() : Store.user(req.get("user_id"));
            if (u == null) return Im.code(404, "用户不存在");
            if (req.get("user_id").isEmpty()) u.user_state = "1";
            for (Map.Entry<String, String> e : req.fields.entrySet()) {
                if (!e.getKey().equals("user_id")) Store.set(u, e.getKey(), e.getValue());
            }
            r.putAll(Store.profile(u));
            r.put("open_id", u.open_id);
            r.put("im_registered", u.im_password != null);
            r.put("voice_para", u.voice_para);
            r.put("picture_para", u.picture_para);
            r.put("media_para", u.media_para);
            return r;
        } else if (what.equals("push")) {
            Store.User u = Store.user(req.get("user_id"));
            if (u == null) return Im.code(404, "用户不存在");
            r.put("code", 200);
            r.put("delivered", Im.push(u, req.get("title"), req.get("content")));
            return r;
        } else if (what.equals("pay")) {// 支付平台的到账通知：只由测试发起，付清该用户最近一笔未付的充值订单
            for (int n = Store.orders.size() - 1; n >= 0; n--) {
                Store.Order o = Store.orders.get(n);
                if ("pay".equals(o.kind) && !o.used && req.get("user_id").equals("" + o.buyer)) {
                    Store.User u = Store.user(o.buyer);
                    o.used = true;
                    u.user_rmb_balance = Store.round(u.user_rmb_balance + o.price);
                    Store.ledger(u, 0, "充值", o.price);
                    r.put("orderId", o.orderId);
                    r.put("price", o.price);
                    r.put("form", o.form);
                    return r;
                }
            }
            return Im.code(404, "没有未支付的订单");
        } else if (what.equals("config")) {
            for (Map.Entry<String, String> e : req.fields.entrySet()) {
                if (e.getKey().equals("bannerList")) {
                    Store.config.bannerList = GSON.fromJson(e.getValue(), new TypeToken<java.util.List<Map<String, Object>>>() {}.getType());
                } else {
                    Store.set(Store.config, e.getKey(), e.getValue());
                }
            }
            return Store.config;
        } else if (what.equals("feedback")) {// 该用户提交的反馈与举报（含上传的图片）
            java.util.List<Store.Feedback> list = new java.util.ArrayList<>();
            for (Store.Feedback f : Store.feedbacks) if (("" + f.user_id).equals(req.get("user_id"))) list.add(f);
            r.put("list", list);
            return r;
        }
        return Im.code(404, "unknown " + what);
    }

    static String type(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".amr") ? "audio/amr"
                : n.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

/** 请求参数：查询串、urlencoded 表单或 multipart/form-data（文件在 files） */
class Req {
    static class Part {
        String filename;
        byte[] data;
    }

    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();
    final String text;

    Req(HttpExchange ex) throws IOException {
        parseQuery(ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        byte[] body = buf.toByteArray();
        text = new String(body, StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1));
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8));
        }
    }

    String get(String key) {
        String v = fields.get(key);
        return v == null ? "" : v;
    }

    private void parseQuery(String q) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, byte[] boundary) {
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename != null) {
                Part p = new Part();
                p.filename = filename;
                p.data = data;
                files.put(name, p);
            } else if (name != null) {
                fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}

package com.eldero.qftl;

import com.eldero.qftl.utils.aes.AES;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * What a test sees of the stand-in servers: the app server's own route (to check the state a job left there)
 * and the stand-in's test-only /stub calls (to set up users: POST /stub/user and the like).
 */
public class Server {

    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString("UTF-8");
        }
    }

    /** Calls an app-server action as the app does; answers the decrypted reply. */
    public static JSONObject route(String action, Object... fields) throws Exception {
        JSONObject json = new JSONObject().put("action", action);
        for (int i = 0; i < fields.length; i += 2) json.put((String) fields[i], fields[i + 1]);
        String form = "para=" + URLEncoder.encode(AES.encrypt(json.toString()), "UTF-8");
        return new JSONObject(AES.decrypt(post("https://service.example/appRoute/route", form)));
    }

    /** Uploads a file with an app-server action as the app does (multipart "para" and "file"); answers the reply. */
    public static JSONObject upload(String action, java.io.File file, Object... fields) throws Exception {
        JSONObject json = new JSONObject().put("action", action);
        for (int i = 0; i < fields.length; i += 2) json.put((String) fields[i], fields[i + 1]);
        String boundary = "b" + System.nanoTime(), head = "--" + boundary + "\r\nContent-Disposition: form-data; name=";
        HttpURLConnection c = (HttpURLConnection) new URL("https://service.example/appRoute/route").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            out.write((head + "\"para\"\r\n\r\n" + AES.encrypt(json.toString()) + "\r\n" + head + "\"file\"; filename=\""
                    + file.getName() + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(java.nio.file.Files.readAllBytes(file.toPath()));
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(AES.decrypt(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    /** A test-only call of the stand-in, e.g. stub("user", "user_state", "2"). */
    public static JSONObject stub(String call, Object... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(form.length() > 0 ? "&" : "").append(fields[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
        }
        return new JSONObject(post("https://service.example/stub/" + call, form.toString()));
    }
}

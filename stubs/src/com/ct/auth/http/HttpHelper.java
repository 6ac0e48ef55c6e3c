// Stand-in for the China Telecom SDK's HttpHelper (com.ct.auth.http): POSTs the request object as JSON (its fields,
// by Gson) on a worker thread and hands the reply body to the callback there; a non-200 reply or an I/O error
// goes to onFailure.
package com.ct.auth.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpHelper {
    public static void request(String url, Object request, RequestCallback callback) {
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(5 * 1000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(new Gson().toJson(request).getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                if (code != 200) {
                    callback.onFailure("HTTP " + code);
                    return;
                }
                try (InputStream in = conn.getInputStream()) {
                    callback.onSuccess(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                callback.onFailure(e.toString());
            }
        }).start();
    }
}

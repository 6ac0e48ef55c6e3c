package com.eldero.qftl.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.eldero.qftl.utils.aes.AESUtils;
import com.eldero.qftl.utils.aes.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载聊天中加密的图片/视频/语音，用聊天密钥解密后在主线程回调本地文件
 */
public class DownLoadUtils {

    public interface OnFinishedListener {
        void showImg(File file);
    }

    public static void getImage(final Context context, final String url, final OnFinishedListener listener, final String aesKey) {
        new Thread(() -> {
            String name = MD5.encoding(url);
            String last = url.substring(url.lastIndexOf('/') + 1);
            String ext = last.contains(".") ? last.substring(last.lastIndexOf('.')) : "";
            File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "download");
            dir.mkdirs();
            File encrypted = null;
            try {
                // 每次下载各用一个文件：同一地址可能同时下载，缓存(LUserUtil.addImgCache)会删掉旧文件
                encrypted = File.createTempFile(name, null, context.getCacheDir());
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10 * 1000);
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(encrypted)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    conn.disconnect();
                }
                final File file = AESUtils.decryptFile(encrypted, File.createTempFile(name, ext, dir), aesKey);
                if (file != null) {
                    new Handler(Looper.getMainLooper()).post(() -> listener.showImg(file));
                }
            } catch (Exception e) {
                Log.e("DownLoadUtils", "download " + url, e);
            } finally {
                if (encrypted != null) encrypted.delete();
            }
        }).start();
    }
}

package com.eldero.qftl.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.utils.aes.MD5;
import com.hw.videoprocessor.VideoProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 格式化与通用工具方法
 */
public class LFormat {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static String string2MD5(String str) {
        return MD5.encoding(str);
    }

    /**
     * 两人聊天的 AES 密钥（16位）。与参数顺序无关，聊天双方得到同一个 key
     */
    public static String getAesKey(int userId, int targetId) {
        int min = Math.min(userId, targetId);
        int max = Math.max(userId, targetId);
        return string2MD5(min + "_qftl_" + max).substring(8, 24);
    }

    /**
     * 以逗号连接，如 "1,2,3"
     */
    public static String listToString(List<String> list) {
        return TextUtils.join(",", list);
    }

    /**
     * 聊天时间：当天显示 时:分，否则显示 年-月-日 时:分
     */
    public static String getTime(long time) {
        String day = format("yyyy-MM-dd", time);
        if (day.equals(format("yyyy-MM-dd", System.currentTimeMillis()))) {
            return format("HH:mm", time);
        }
        return day + " " + format("HH:mm", time);
    }

    public static String getTimeFormat(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getMdHmFormat(long time) {
        return format("MM-dd HH:mm", time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 权限被拒绝时提示去设置中开启
     */
    public static void showPermisDialog(final Context context, String msg) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                })
                .show();
    }

    public static boolean isWechatAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 压缩图片（长边不超过1280，JPEG 80）到 Documents/dirName/，失败时返回原路径
     */
    public static String compress(Context context, String dirName, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), dirName);
        dir.mkdirs();
        File out = new File(dir, string2MD5(path + System.currentTimeMillis()) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }

    /**
     * 压缩视频：宽高减半，码率降为 1/16
     */
    public static void xiaoMiaoZipVideo(File src, File dst, int width, int height, int bitrate) {
        try {
            VideoProcessor.processor(MyApplication.getInstance())
                    .input(src.getAbsolutePath())
                    .output(dst.getAbsolutePath())
                    .outWidth(width / 2)
                    .outHeight(height / 2)
                    .bitrate(bitrate / 16)
                    .process();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getLocalVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}

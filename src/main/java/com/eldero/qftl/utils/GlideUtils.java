package com.eldero.qftl.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载
 */
public class GlideUtils {

    /**
     * 加载图片，model 为地址、文件路径或资源 id
     */
    public static void loadImage(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }

    /**
     * 加载圆形图片（头像）
     */
    public static void loadRImage(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * 清除内存和磁盘缓存
     */
    public static void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        new Handler(Looper.getMainLooper()).post(glide::clearMemory);
        new Thread(glide::clearDiskCache).start();
    }
}

package com.eldero.qftl.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 图片加载（单例）
 */
public class LGlideUtils {

    private static LGlideUtils instance;

    public static LGlideUtils getInstance() {
        if (instance == null) {
            instance = new LGlideUtils();
        }
        return instance;
    }

    /**
     * model 为地址、文件路径或资源 id；下载完成时页面可能已关闭，故按应用的生命周期加载
     */
    public void displayImage(Context context, Object model, ImageView imageView) {
        Glide.with(context.getApplicationContext()).load(model).into(imageView);
    }
}

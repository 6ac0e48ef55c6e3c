package com.eldero.qftl.ui.model;

import android.graphics.Bitmap;

/**
 * 本地视频
 */
public class VideoInfo {
    private String name;
    private Bitmap bitmap;//缩略图
    private boolean selected;

    public String getName() {
        return name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isSelected() {
        return selected;
    }
}

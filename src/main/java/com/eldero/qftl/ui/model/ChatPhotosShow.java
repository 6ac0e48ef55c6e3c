package com.eldero.qftl.ui.model;

import android.graphics.Bitmap;

/**
 * 聊天相册显示项
 */
public class ChatPhotosShow {
    private String userId;
    private String targetId;
    private String photoType;//0图片
    private String url;
    private boolean loction;//本地文件
    private boolean visible;
    private String monetary;//0已购买
    private Bitmap bitmap;//视频缩略图

    public String getUserId() {
        return userId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPhotoType() {
        return photoType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLoction() {
        return loction;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getMonetary() {
        return monetary;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

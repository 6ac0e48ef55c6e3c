package com.eldero.qftl.ui.model;

/**
 * 会话中收到的照片(本地保存)
 */
public class ChatPhotos {
    private String userId;
    private String targetId;
    private String photoId;

    public String getUserId() {
        return userId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPhotoId() {
        return photoId;
    }
}

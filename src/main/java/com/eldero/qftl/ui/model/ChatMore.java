package com.eldero.qftl.ui.model;

/**
 * 聊天界面更多(相册/视频)
 */
public class ChatMore {
    private int imgId;
    private String name;

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

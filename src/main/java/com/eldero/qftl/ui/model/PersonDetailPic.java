package com.eldero.qftl.ui.model;

/**
 * 主页魅力照片
 */
public class PersonDetailPic {
    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }
}

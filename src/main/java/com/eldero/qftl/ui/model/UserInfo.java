package com.eldero.qftl.ui.model;

/**
 * 用户信息(本地缓存)
 */
public class UserInfo {
    private int user_id;

    public int getUser_id() {
        return user_id;
    }
}

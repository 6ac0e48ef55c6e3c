package com.eldero.qftl.ui.model;

/**
 * 首页用户
 */
public class MainInfo {
    private int id;
    private String user_name;
    private String user_img;
    private String user_sex;//0女 1男
    private String user_age;
    private int charge_flag;//1聊主
    private int online_flag;//1在线

    public int getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getUser_age() {
        return user_age;
    }

    public int getCharge_flag() {
        return charge_flag;
    }

    public int getOnline_flag() {
        return online_flag;
    }
}

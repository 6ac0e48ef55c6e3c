package com.eldero.qftl.ui.model;

/**
 * 登录用户(本地保存)
 */
public class User {
    private int user_id;
    private String user_name;
    private String user_img;
    private String user_sex;
    private String user_age;
    private String user_state;//0未完善 1正常 2禁用

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public String getUser_state() {
        return user_state;
    }

    public void setUser_state(String user_state) {
        this.user_state = user_state;
    }
}

package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 他人主页信息
 */
public class PersonDetai {
    private int user_id;
    private String user_name;
    private String user_img;
    private String user_sex;
    private String user_age;
    private String user_height;
    private String user_weigth;
    private String user_location;
    private String user_character;
    private String user_specialty;
    private String user_discipline;
    private String user_information;//签名
    private int user_attention;
    private int user_popular;
    private String user_satisify;
    private String time_slot;
    private String voice_show;
    private String charge_flag;
    private int online_flag;
    private String focusvalue;//0未关注
    private List<PersonDetailPic> imglist;

    public int getUser_id() {
        return user_id;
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

    public String getUser_height() {
        return user_height;
    }

    public String getUser_weigth() {
        return user_weigth;
    }

    public String getUser_location() {
        return user_location;
    }

    public String getUser_character() {
        return user_character;
    }

    public String getUser_specialty() {
        return user_specialty;
    }

    public String getUser_discipline() {
        return user_discipline;
    }

    public String getUser_information() {
        return user_information;
    }

    public int getUser_attention() {
        return user_attention;
    }

    public int getUser_popular() {
        return user_popular;
    }

    public String getUser_satisify() {
        return user_satisify;
    }

    public String getTime_slot() {
        return time_slot;
    }

    public String getVoice_show() {
        return voice_show;
    }

    public String getCharge_flag() {
        return charge_flag;
    }

    public int getOnline_flag() {
        return online_flag;
    }

    public String getFocusvalue() {
        return focusvalue;
    }

    public List<PersonDetailPic> getImglist() {
        return imglist;
    }
}

/*
 * Keeps one string, such as JSON, in a private SharedPreferences file whose name is also the key
 * it is stored under, so each file name holds a single value. setData writes it with commit, which
 * blocks until the write finishes. getData and dataExists read it back, with an empty string
 * meaning nothing is stored. clearData wipes every entry in that file.
 */
package com.eldero.qftl.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户数据模型类
 */
public class LMyUser {

    public static final String USER             = "user";
    public static final String USER_INFO        = "user_info";
    public static final String USER_MANAGE_PHOTO= "user_manage_photo";
    public static final String USER_RECEIVER_PHOTO= "user_receiver_photo";
    public static final String USER_IMG_CACHE   = "user_img_cache";
    public static final String USER_VOICE_MSG   = "user_voice_msg";


    private SharedPreferences sp = null;
    private String db_name;

    public LMyUser(Context mContext, String db_name) {
        this.db_name = db_name;
        sp = mContext.getSharedPreferences(db_name, Context.MODE_PRIVATE);
    }

    /**
     * 验证数据是否存在
     *
     * @return 存在非空数据时为true
     */
    public boolean dataExists() {
        // A stored empty string counts the same as a missing entry, so after setData("") this
        // returns false.
        String json = sp.getString(db_name, "");
        return !json.equals("");
    }

    /**
     * 设置数据
     *
     * @param jsonData 要保存的数据
     */
    public void setData(String jsonData) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(db_name, jsonData);
        editor.commit();
    }

    /**
     * 获取保存的数据，不存在时返回空字符串
     */
    public String getData() {
        return sp.getString(db_name, "");
    }

    /**
     * 清除对应userSp数据
     */
    public void clearData() {
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}

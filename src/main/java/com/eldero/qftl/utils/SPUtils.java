package com.eldero.qftl.utils;

import android.content.Context;

/**
 * SharedPreferences 存取
 */
public class SPUtils {

    private static final String SP_NAME = "qftl_config";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

// Stand-in for the China Telecom SDK's CommonUtil (com.ct.auth.login): small string/JSON helpers.
package com.ct.auth.login;

import android.text.TextUtils;

import org.json.JSONObject;

public class CommonUtil {
    public static String getExceptionMessage(Exception e) {
        return e.toString();
    }

    public static String getJsonString(JSONObject json, String key) {
        return json.optString(key);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}

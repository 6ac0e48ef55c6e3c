// Stand-in for the China Telecom SDK's NetworkUtil (com.ct.auth.login): whether a SIM is in and its mobile data is on.
package com.ct.auth.login;

import android.content.Context;
import android.telephony.TelephonyManager;

public class NetworkUtil {
    private static final String DATA_ON = "插卡且开启数据开关";

    public static boolean isMobileDataEnabled(Context context) {
        return DATA_ON.equals(getNetworkState(context));
    }

    public static String getNetworkState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) return "未插卡";
        try {
            return tm.isDataEnabled() ? DATA_ON : "插卡未开启数据开关";
        } catch (SecurityException e) {
            return "无权读取数据开关";
        }
    }
}

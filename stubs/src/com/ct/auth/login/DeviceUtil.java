// Stand-in for the China Telecom SDK's DeviceUtil (com.ct.auth.login): the device facts a failure report carries.
package com.ct.auth.login;

import android.content.Context;
import android.os.Build;

public class DeviceUtil {
    public static String getOsVersion(Context context) {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getPhoneModel(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}

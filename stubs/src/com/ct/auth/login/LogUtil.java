// Stand-in for the China Telecom SDK's LogUtil (com.ct.auth.login): debug log, on when init asks for it.
package com.ct.auth.login;

import android.util.Log;

public class LogUtil {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }
}

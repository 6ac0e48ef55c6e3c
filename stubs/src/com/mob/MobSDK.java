// Stand-in for MobSDK (com.mob.MobSDK), ShareSDK's base: holds the application context it was initialised with.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

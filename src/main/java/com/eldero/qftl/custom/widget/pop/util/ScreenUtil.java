package com.eldero.qftl.custom.widget.pop.util;

import android.content.res.Resources;

public class ScreenUtil {

    /** 屏幕宽度(像素) */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}

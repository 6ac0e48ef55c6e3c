package com.eldero.qftl.utils;

/**
 * 微信分享辅助
 */
public class Utils {

    /**
     * 请求的唯一标识
     */
    public static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}

package com.eldero.qftl.utils.aes;

import java.security.MessageDigest;

/**
 * MD5 签名
 */
public class MD5 {

    /**
     * 32位小写 MD5
     */
    public static String encoding(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

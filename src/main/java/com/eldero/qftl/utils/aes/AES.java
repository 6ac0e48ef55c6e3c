package com.eldero.qftl.utils.aes;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口数据加解密：AES/CBC/PKCS5Padding，固定 key 与 iv，密文为 Base64 文本
 */
public class AES {

    private static final String KEY = "eldero#qftl@2020";
    private static final String IV = "0102030405060708";

    public static String encrypt(String data) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static String decrypt(String data) throws Exception {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(data.trim()));
        return new String(bytes, "UTF-8");
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"), new IvParameterSpec(IV.getBytes("UTF-8")));
        return cipher;
    }
}

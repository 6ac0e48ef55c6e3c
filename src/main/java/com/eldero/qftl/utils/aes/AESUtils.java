package com.eldero.qftl.utils.aes;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 聊天内容加解密（文字、图片、视频、语音），key 为 LFormat.getAesKey 生成的聊天密钥。
 * AES/CBC/PKCS5Padding，密文 = 16 字节随机 iv + 密文数据；文字密文再转 Base64。
 */
public class AESUtils {

    public static byte[] encrypt(byte[] data, String key) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
        byte[] out = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    public static byte[] decrypt(byte[] data, String key) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
    }

    public static String encryptString(String text, String key) {
        try {
            return Base64.getEncoder().encodeToString(encrypt(text.getBytes("UTF-8"), key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密失败（非本聊天密钥加密的内容）时原样返回
     */
    public static String decryptString(String text, String key) {
        try {
            return new String(decrypt(Base64.getDecoder().decode(text), key), "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * 加密文件，返回 Documents/aes/ 下的密文文件，失败返回 null
     */
    public static File encryptFile(Context context, File file, String key) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "aes");
        dir.mkdirs();
        File outFile = new File(dir, System.currentTimeMillis() + "_" + file.getName());
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(outFile)) {
            out.write(iv);
            crypt(cipher(Cipher.ENCRYPT_MODE, key, iv), in, out);
            return outFile;
        } catch (Exception e) {
            e.printStackTrace();
            outFile.delete();
            return null;
        }
    }

    /**
     * 解密文件到 outFile，失败返回 null
     */
    public static File decryptFile(File file, File outFile, String key) {
        try (InputStream fin = new FileInputStream(file); OutputStream out = new FileOutputStream(outFile)) {
            byte[] iv = new byte[16];
            if (fin.read(iv) != 16) throw new Exception("bad file: " + file);
            crypt(cipher(Cipher.DECRYPT_MODE, key, iv), fin, out);
            return outFile;
        } catch (Exception e) {
            e.printStackTrace();
            outFile.delete();
            return null;
        }
    }

    private static void crypt(Cipher cipher, InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            byte[] part = cipher.update(buf, 0, len);
            if (part != null) out.write(part);
        }
        out.write(cipher.doFinal());
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}

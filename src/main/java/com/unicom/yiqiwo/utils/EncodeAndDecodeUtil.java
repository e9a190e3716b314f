/*
 * DES and AES helpers that all go through cipher(), which builds an ECB/PKCS5Padding cipher from a
 * key string cut or zero-filled to the algorithm's key length. DES uses the caller's key and, as
 * text, Base64 without line breaks. AES uses the class's fixed key and lowercase hex.
 */
package com.unicom.yiqiwo.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密：接口参数用 DES（用户 key 的前 8 字节，Base64 文本），本地存储用 AES（十六进制文本）
 */
public class EncodeAndDecodeUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    public static String encryptDES(String value, String key) throws Exception {
        // Only the first 8 UTF-8 bytes of key are used, so keys that share those bytes produce the
        // same output.
        return Base64.encodeToString(cipher("DES", Cipher.ENCRYPT_MODE, key, 8).doFinal(value.getBytes(UTF8)), Base64.NO_WRAP);
    }

    /** 解密失败（密文或 key 不对）时返回空串 */
    public static String decryptDES(String value, String key) {
        try {
            return new String(cipher("DES", Cipher.DECRYPT_MODE, key, 8).doFinal(Base64.decode(value, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            return "";
        }
    }

    public static String aesEncodeToHexStr(String content) throws Exception {
        byte[] b = cipher("AES", Cipher.ENCRYPT_MODE, AES_KEY, 16).doFinal(content.getBytes(UTF8));
        StringBuilder sb = new StringBuilder();
        // The mask gives each byte as two lowercase hex digits, so the output is twice as long as
        // the ciphertext.
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    public static String aesDecodeContent(String hex) throws Exception {
        // Null or empty input returns an empty string without using the cipher.
        if (hex == null || hex.length() == 0) return "";
        byte[] b = new byte[hex.length() / 2];
        // Each pair of hex digits becomes one byte. With an odd length, the last digit is dropped
        // by the integer division above.
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return new String(cipher("AES", Cipher.DECRYPT_MODE, AES_KEY, 16).doFinal(b), UTF8);
    }

    private static Cipher cipher(String alg, int mode, String key, int len) throws Exception {
        byte[] k = new byte[len];
        byte[] raw = (key == null ? "" : key).getBytes(UTF8);
        // Key bytes beyond len are ignored, and a shorter key leaves the remaining bytes zero. For
        // example, a 10-byte key used for DES keeps only bytes 0 to 7.
        System.arraycopy(raw, 0, k, 0, Math.min(len, raw.length));
        Cipher c = Cipher.getInstance(alg + "/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, alg));
        return c;
    }
}

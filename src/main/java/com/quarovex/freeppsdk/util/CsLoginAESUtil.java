/*
 * Derives a cipher from a text key and runs NewAES in either direction, converting between UTF-8
 * strings and hex text. Both public methods catch every exception, log it and return null.
 */
package com.quarovex.freeppsdk.util;

import java.security.MessageDigest;

/**
 * 绑定账号时的口令加解密: 以服务器下发的 challenge 为密钥(MD5 得 16 字节 AES 密钥, 其反序为向量),
 * 密文为十六进制串。出错时返回 null。
 */
public class CsLoginAESUtil {
    private static NewAES aes(String key) throws Exception {
        byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        byte[] iv = new byte[16];
        // The vector is the digest in reverse order: iv[0] = k[15] and iv[15] = k[0].
        for (int i = 0; i < 16; i++) {
            iv[i] = k[15 - i];
        }
        return new NewAES(k, iv);
    }

    public static String encryptDatas(String key, String plain) {
        try {
            // A null key or null plain text throws inside the try, so it also yields null.
            return NewAES.toHexString(aes(key).encrypt(plain.getBytes("UTF-8")));
        } catch (Exception e) {
            Print.w("CsLoginAESUtil", "encrypt failed", e);
            return null;
        }
    }

    public static String decryptDatas(String key, String cipher) {
        try {
            // Bad hex, a wrong key or bad padding all end in the catch and return null.
            return new String(aes(key).decrypt(NewAES.fromHexString(cipher)), "UTF-8");
        } catch (Exception e) {
            Print.w("CsLoginAESUtil", "decrypt failed", e);
            return null;
        }
    }
}

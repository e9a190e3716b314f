/*
 * Encrypts a value with DES under the given key through EncodeAndDecodeUtil and returns Base64
 * text. Checked exceptions are rethrown as IllegalStateException, and encryptDES is the same call.
 */
package com.unicom.yiqiwo.utils;

/**
 * 接口参数加密 (DES, Base64 文本), 由 EncodeAndDecodeUtil 完成
 */
public class CryptoUtils {
    public static String encrypt(String value, String key) {
        try {
            return EncodeAndDecodeUtil.encryptDES(value, key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encryptDES(String value, String key) {
        return encrypt(value, key);
    }
}

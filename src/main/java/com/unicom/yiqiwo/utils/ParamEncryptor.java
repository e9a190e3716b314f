/*
 * Encrypts text with DES through CryptoUtils; here the key comes first in the argument order.
 */
package com.unicom.yiqiwo.utils;

/**
 * 网页参数加密 (DES)
 */
public class ParamEncryptor {
    public static String encrypt(String key, String text) {
        return CryptoUtils.encrypt(text, key);
    }
}

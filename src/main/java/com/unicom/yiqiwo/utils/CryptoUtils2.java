/*
 * Wrappers over EncodeAndDecodeUtil: the one-argument pair converts to and from hex text with the
 * fixed AES key, and the two-argument encrypt uses DES with the given key. Exceptions pass
 * straight to the caller.
 */
package com.unicom.yiqiwo.utils;

/**
 * 本地存储加密 (AES, 十六进制文本) 和签名加密 (DES), 由 EncodeAndDecodeUtil 完成
 */
public class CryptoUtils2 {
    public static String encrypt(String content) throws Exception {
        return EncodeAndDecodeUtil.aesEncodeToHexStr(content);
    }

    public static String decrypt(String hex) throws Exception {
        return EncodeAndDecodeUtil.aesDecodeContent(hex);
    }

    public static String encrypt(String value, String key) throws Exception {
        return EncodeAndDecodeUtil.encryptDES(value, key);
    }
}

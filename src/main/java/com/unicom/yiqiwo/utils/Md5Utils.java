/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex digits.
 */
package com.unicom.yiqiwo.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Md5Utils {
    public static String md5(String words) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            System.out.println(ex.toString());
            ex.printStackTrace();
            // If the MD5 algorithm is unavailable, the caller gets the empty string instead of an
            // exception.
            return "";
        }

        // A null words throws NullPointerException here.
        byte[] byteArray = words.getBytes(Charset.forName("UTF-8"));
        byte[] md5Bytes = md.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single-digit bytes, so 0x0a becomes "0a" and every byte stays two characters
            // wide.
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        String sign = hexValue.toString();

        return sign;
    }
}

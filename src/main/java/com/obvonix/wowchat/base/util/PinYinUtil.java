/*
 * Converts text to pinyin through pinyin4j, using lower-case, toneless output and the first
 * reading of each character. It also maps Latin letters to phone-keypad digits through the KEYS
 * table. Characters with codes above 128 that have no reading, or whose lookup throws, are copied
 * unchanged, just like ASCII.
 */
package com.obvonix.wowchat.base.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/** Chinese names as pinyin (pinyin4j) and as phone-keypad digits. */
public class PinYinUtil {
    /**
     * Entry i is the keypad digit of the letter 'a'+i, across 26 entries: p to s map to 7 and w to
     * z map to 9.
     */
    private static final String KEYS = "22233344455566677778889999";

    private static HanyuPinyinOutputFormat format() {
        HanyuPinyinOutputFormat f = new HanyuPinyinOutputFormat();
        f.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        f.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        return f;
    }

    /**
     * For a character with several readings, only the first is used. A missing reading or an
     * exception gives null, and the callers then copy the character as it is.
     */
    private static String first(char c) {
        try {
            String[] p = PinyinHelper.toHanyuPinyinStringArray(c, format());
            return p == null || p.length == 0 ? null : p[0];
        } catch (Exception e) {
            return null;
        }
    }

    /** Full pinyin; each Chinese character's syllable followed by a space, other characters as they are. */
    public static String getPingYin(String src) {
        if (src == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : src.toCharArray()) {
            String p = c > 128 ? first(c) : null;
            if (p != null) sb.append(p).append(' '); else sb.append(c);
        }
        // The trim removes the space after the last syllable. Spaces that were in the source at
        // either end are trimmed as well.
        return sb.toString().trim();
    }

    /** First letter of each Chinese character (upper case), other characters as they are. */
    public static String getFirstSpell(String src) {
        if (src == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : src.toCharArray()) {
            String p = c > 128 ? first(c) : null;
            if (p != null) sb.append(p.charAt(0)); else sb.append(c);
        }
        // Upper-cases the whole result, including Latin characters passed through from the source.
        return sb.toString().toUpperCase();
    }

    public static String changePinyin2Num(String pinyin) {
        if (pinyin == null) return "";
        StringBuilder sb = new StringBuilder();
        // For example, "zhang" gives z9 h4 a2 n6 g4, so "94264". Digits and other characters are
        // kept.
        for (char c : pinyin.toLowerCase().toCharArray()) sb.append(c >= 'a' && c <= 'z' ? KEYS.charAt(c - 'a') : c);
        return sb.toString();
    }
}

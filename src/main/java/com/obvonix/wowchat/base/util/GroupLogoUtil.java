/*
 * Maps a group's numeric logo id to the skin drawable, text color, stroke color and circle
 * background for its avatar, and derives a short label from a name. initialize must run before any
 * lookup: it fills logoMap with four skins, loads the strokeColor string array and builds four
 * backgrounds. The lookups share one rule: ids 1–4 select entry id - 1, while 0 or anything above
 * the table gives the first entry. The String overloads treat empty or non-digit ids as 1.
 */
package com.obvonix.wowchat.base.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.obvonix.wowchat.R;

import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupLogoUtil {
    /**
     * The instance holds no state; every table is static and filled by initialize.
     */
    private static GroupLogoUtil ourInstance = new GroupLogoUtil();
    private static HashMap<Integer, Integer> logoMap = new HashMap<>();
    /**
     * Replaced by the strokeColor resource in initialize; the color lookups index it up to 3, so
     * the array needs at least four parsable color strings.
     */
    private static String[] logoColors = new String[4];
    private static int[] bgDrawable;

    public static GroupLogoUtil getInstance() {
        return ourInstance;
    }

    private GroupLogoUtil() {
    }

    public static void initialize(Context context) {
        logoMap.put(0, R.drawable.group_skin_1);
        logoMap.put(1, R.drawable.group_skin_2);
        logoMap.put(2, R.drawable.group_skin_3);
        logoMap.put(3, R.drawable.group_skin_4);

        logoColors = context.getResources().getStringArray(R.array.strokeColor);
        //logo 头像背景
        bgDrawable = new int[]{R.drawable.bg_cricel_fae4d9,
                R.drawable.bg_cricel_fad9e4,
                R.drawable.bg_cricel_d9f1fa,
                R.drawable.bg_cricel_d9faf3
        };
    }

    public int getLogoMapCount() {
        return logoMap.size();
    }

    /**
     * E.g. id 2 gives index 1, so group_skin_2, and id 0 gives index -1, so group_skin_1.
     */
    public int getLogoByLogoId(int logoId) {
        Integer tempLogoId = logoId;
        //-1,非默认logo
        if (tempLogoId == null)
            tempLogoId = 1;
        tempLogoId = tempLogoId - 1;
        if (tempLogoId == -1 || tempLogoId >= logoMap.size())
            return logoMap.get(0);
        return logoMap.get(tempLogoId);
    }

    public int getLogoByLogoId(String logoId) {
        // Empty or non-numeric ids count as 1; e.g. "3" gives group_skin_3 and "9" falls back to
        // group_skin_1.
        int tempLogoId = TextUtils.isEmpty(logoId) ? 1 : !TextUtils.isDigitsOnly(logoId) ? 1 : Integer.parseInt(logoId);
        //默认logo
        tempLogoId = tempLogoId - 1;
        if (tempLogoId == -1 || tempLogoId >= logoMap.size())
            return logoMap.get(0);
        return logoMap.get(tempLogoId);
    }

    public int getLogoTextColorByLogoId(int logoId) {
        Integer tempLogoId = logoId;
        //非默认logo
        if (tempLogoId == null)
            tempLogoId = 1;
        tempLogoId = tempLogoId - 1;
        // The bound is a fixed 4, not the array length; e.g. id 4 gives logoColors[3].
        if (tempLogoId == -1 || tempLogoId >= 4)
            return Color.parseColor(logoColors[0]);
        return Color.parseColor(logoColors[tempLogoId]);
    }

    public int getLogoTextColorByLogoId(String logoId) {
        int tempLogoId = TextUtils.isEmpty(logoId) ? 1 : !TextUtils.isDigitsOnly(logoId) ? 1 : Integer.parseInt(logoId);
        tempLogoId = tempLogoId - 1;
        if (tempLogoId == -1 || tempLogoId >= 4)
            return Color.parseColor(logoColors[0]);
        return Color.parseColor(logoColors[tempLogoId]);
    }

    /**
     * Returns the raw color string instead of a parsed int, with the same id-to-index rule.
     */
    public String getLogoStrokeColorByLogoId(int logoId) {
        Integer tempLogoId = logoId;
        //非默认logo
        if (tempLogoId == null)
            tempLogoId = 1;
        tempLogoId = tempLogoId - 1;
        if (tempLogoId == -1 || tempLogoId >= 4)
            return logoColors[0];
        return logoColors[tempLogoId];
    }

    /**
     * Picks evenly among the skins in logoMap; before initialize the bound is 0 and Random.nextInt
     * throws.
     */
    public int getRandomLogo() {
        //随机默认logo图片
        Random random = new Random();
        int randomLogo = random.nextInt(getLogoMapCount());
        return logoMap.get(randomLogo);
    }

    /**
     * 获取公司、群组、个人的logo名
     */
    public String getHeadName(String name) {
        if (TextUtils.isEmpty(name))
            return "";
        //群组
        String groupName = name;
        //判断群组是否含有汉字，有：保留末尾2位
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(name);
        if (matcher.find()) {
            return groupName.length() < 3 ? groupName : groupName.substring(groupName.length() - 2, groupName.length());
        }
        //判断群组是否全为数字，是：保留前2位
        if (TextUtils.isDigitsOnly(groupName)) {
            return groupName.length() < 3 ? groupName : groupName.substring(0, 2);
        }
        //判断群组是否含有字母，有：保留前2位
        if (Pattern.compile("[a-zA-Z]").matcher(groupName).find()) {
            return groupName.length() < 3 ? groupName : groupName.substring(0, 2);
        }

        return groupName.length() < 3 ? groupName : groupName.substring(groupName.length() - 2, groupName.length());
    }


    /**
     * 首选logo，非默认
     */
    public int getLogoBgDefault() {
        // Returns the first skin directly, so it works before initialize, unlike getLogoDefault,
        // which reads bgDrawable.
        return R.drawable.group_skin_1;
    }

    /**
     * 首选logo,logo文字颜色
     */
    public int getLogoTextColorDefault() {
        return Color.parseColor(logoColors[0]);
    }

    /**
     * 默认logo
     */
    public int getLogoDefault() {
        return bgDrawable[0];
    }

    /**
     * 根据logo id取logo头像背景
     */
    public int getLogoBgByLogoId(int logoId) {
        Integer tempLogoId = logoId;
        //非默认logo
        if (tempLogoId == null)
            tempLogoId = 1;

        tempLogoId = tempLogoId - 1;
        // Id 1–4 picks bgDrawable[id - 1]; 0 or above 4 gives the first circle background.
        if (tempLogoId == -1 || tempLogoId >= 4)
            return bgDrawable[0];

        return bgDrawable[tempLogoId];
    }

    /**
     * 根据logo id取logo头像背景
     */
    public int getLogoBgByLogoId(String logoId) {
        int tempLogoId = TextUtils.isEmpty(logoId) ? 1 : !TextUtils.isDigitsOnly(logoId) ? 1 : Integer.parseInt(logoId);
        tempLogoId = tempLogoId - 1;
        if (tempLogoId == -1 || tempLogoId >= 4)
            return bgDrawable[0];
        return bgDrawable[tempLogoId];
    }

}

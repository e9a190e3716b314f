/*
 * Exposes three public static string keys that are not final, so any caller can read or reassign
 * them.
 */
package com.unicom.yiqiwo.utils;

public class ApiKeys
{
    public static String firstKey="YOUR_FIRST_KEY";
    public static String secondKey="YOUR_SECOND_KEY";
    public static String thirdKey="YOUR_THIRD_KEY";


}

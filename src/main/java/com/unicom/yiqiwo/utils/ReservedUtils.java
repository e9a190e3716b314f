/*
 * Declares an empty public class with no fields or methods.
 */
package com.unicom.yiqiwo.utils;

public class ReservedUtils {
}

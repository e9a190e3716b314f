/*
 * Checked exception whose message is fixed and which carries no cause.
 */
package com.unicom.yiqiwo.base;

/**
 * 请求参数错误
 */
public class ParamsException extends Exception {
    public ParamsException() {
        super("参数错误");
    }
}

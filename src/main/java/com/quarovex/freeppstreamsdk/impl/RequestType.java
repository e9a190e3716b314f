/*
 * Shared request codes 1 to 3, which are implicitly public static final.
 */
package com.quarovex.freeppstreamsdk.impl;

/**
 * 调用服务器接口的时候通过该类型来区分接口调用的返回方法.
 *
 */

public interface RequestType {
    int SEND_MESSAGE = 1;
    int DOWNLOAD_ATTACHMENT = 2;
    int PUSH_MESSAGE = 3;
}

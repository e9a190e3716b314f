/*
 * Holds default values for group member count and call time.
 */
package com.quarovex.freeppstreamsdk.impl;

public interface DefaultedParams {
    /**
     * 默认最大群成员数量
     */
    static int DEFAULT_MAX_GROUP_MEMBER = 150;
    /**
     * 默认通话时间
     */
    static long DEFAULT_CALL_TIME = 45;
}

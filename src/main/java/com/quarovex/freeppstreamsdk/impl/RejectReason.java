/*
 * Package-private enum of fourteen reasons, declared in a fixed order that ordinal() follows.
 */
package com.quarovex.freeppstreamsdk.impl;

enum RejectReason {

    NORMAL,
    NO_ANSWER,
    REJECT ,
    IN_SYS_CALL,
    IN_FREEPP_CALL,
    NETWORK,
    OFFLINE,
    UNFREEPP,
    CANNOT_CONNECT,
    USER_UNAVAILABLE,
    SERVER_BUSY,
    MISSED_PARAMATER,
    SYSTEM_ERR,
    NCL_SEND_ERR

}

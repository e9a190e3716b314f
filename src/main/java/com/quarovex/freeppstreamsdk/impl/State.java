/*
 * Twelve public call-state values; the enum holds no data or transition logic.
 */
package com.quarovex.freeppstreamsdk.impl;

public enum State {
    IDLE,
    TALKING,
    REGISTERING,
    HTTP_DIALING,
    HTTP_PREPARE_CALL,
    READY,
    RINGING,
    CONNECTING,
    FINDING,
    RINGBACK,
    HINT,
    VIDEO

}

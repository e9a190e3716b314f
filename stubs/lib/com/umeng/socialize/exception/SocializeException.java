// Stand-in for the Umeng social SDK (old 4.x API, com.umeng.socialize), which no registry serves.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    private final int errorCode;

    public SocializeException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }
}

/*
 * Checked exception for logon failures, offering the four standard Exception constructors for a
 * message and a cause.
 */
package com.obvonix.wowchat.base.data.exception;

/**
 * 登录异常
 */
public class LogonException extends Exception {

    public LogonException() {
    }

    public LogonException(String message) {
        super(message);
    }

    public LogonException(String message, Throwable cause) {
        super(message, cause);
    }

    public LogonException(Throwable cause) {
        super(cause);
    }
}

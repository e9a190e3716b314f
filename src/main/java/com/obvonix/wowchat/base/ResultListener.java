package com.obvonix.wowchat.base;

/** Result of an asynchronous module call. */
public interface ResultListener {
    void success(Object result);

    void fault(Exception e);
}

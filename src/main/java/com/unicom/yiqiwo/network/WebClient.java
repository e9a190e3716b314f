/*
 * Loads native library webMethod on class load; getFunction passes a JSON string to native code.
 */
package com.unicom.yiqiwo.network;

public class WebClient {
    static {
        System.loadLibrary("webMethod");
    }

    public native static String getFunction(String sourceJson);

}

/*
 * Reads fixed values from android.os.Build; the OS name is a constant, and the other values come
 * from the running device.
 */
package com.quarovex.freeppsdk.util;

import android.os.Build;

/** 设备与系统信息 */
public class SystemInfo {
    public static String getOsName() { return "Android"; }
    public static String getOsVersion() { return Build.VERSION.RELEASE; }
    public static String getManufacturer() { return Build.MANUFACTURER; }
    public static String getDeviceModel() { return Build.MODEL; }
}

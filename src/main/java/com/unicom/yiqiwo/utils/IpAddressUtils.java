/*
 * Static helpers that report the device's IPv4 address, either from the current Wi-Fi connection
 * or from the first non-loopback IPv4 address on any network interface. They can also start an
 * asynchronous public IP lookup through an HttpRequestHelper.
 */
package com.unicom.yiqiwo.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.unicom.yiqiwo.mvp.parser.NetIpInfoResponseParser;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class IpAddressUtils {
    /**
     * 获取当前ip地址
     */
    public static String getWifiIp(Context context) {
        // Stays empty if the Wi-Fi service or its connection info throws.
        String ip = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ip = intToIp(ipAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    public static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface ni = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = ni.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first match in interface enumeration order; the method returns
                    // null when there is no match or enumeration throws.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fires a GET at a fixed lookup address; the parser, acting as the callback, receives the
     * result asynchronously.
     */
    public static void requestIpInfo(HttpRequestHelper helper, NetIpInfoResponseParser callback) {
        helper.get("http://ip.taobao.com/service/getIpInfo2.php?ip=myip", callback);
    }
}

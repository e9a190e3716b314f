/*
 * Maps plan codes 1 to 8 onto zero-based indexes 0 to 7 and onto their display labels. Both
 * methods use the same mapping, and any other code falls back to index 0.
 */
package com.unicom.yiqiwo.utils;

public class TrafficPlanUtils {
    public static int toTrafficIndex(int traffic) {
        int temp = 0;

        // Equivalent to traffic − 1 for codes 1..8; 0, negatives and values above 8 all map to 0,
        // the same as 1.
        switch (traffic) {
            case 2:
                temp = 1;
                break;

            case 3:
                temp = 2;
                break;

            case 4:
                temp = 3;
                break;

            case 5:
                temp = 4;
                break;

            case 6:
                temp = 5;
                break;

            case 7:
                temp = 6;
                break;

            case 8:
                temp = 7;
                break;

            case 1:
            default:
                temp = 0;
                break;
        }

        return temp;
    }

    public static String getTrafficLabel(int traffic) {
        // Rebuilt on every call; its eight entries line up with indexes 0..7.
        String[] content = {"17个沃豆", "170个沃豆", "300个沃豆", "17M流量",
                "20M流量", "30M流量", "170M流量", "300M流量"};
        int temp = 0;

        switch (traffic) {
            case 2:
                temp = 1;
                break;

            case 3:
                temp = 2;
                break;

            case 4:
                temp = 3;
                break;

            case 5:
                temp = 4;
                break;

            case 6:
                temp = 5;
                break;

            case 7:
                temp = 6;
                break;

            case 8:
                temp = 7;
                break;

            case 1:
            default:
                temp = 0;
                break;
        }

        // The switch keeps the index within 0..7, so this lookup cannot go out of bounds; for
        // example, traffic 4 gives index 3, which is "17M流量".
        return content[temp];
    }
}

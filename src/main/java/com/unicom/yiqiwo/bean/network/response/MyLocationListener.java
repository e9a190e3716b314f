/*
 * Implements the Baidu location listener with both callbacks left empty, so received locations and
 * hotspot messages have no effect.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class MyLocationListener implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {

    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

}

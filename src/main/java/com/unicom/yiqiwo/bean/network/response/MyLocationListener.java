package com.unicom.yiqiwo.bean.network.response;

import com.baidu.location.BDLocation;
import com.baidu.location.b_2;

public class MyLocationListener implements b_2 {

    /**
     * Both callbacks are empty, so incoming locations and messages are ignored.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {

    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

}

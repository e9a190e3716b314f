/*
 * Counts cameras through the old Camera API, logs the count together with the wanted size and
 * rate, and returns true when the count is above zero.
 */
package com.quarovex.freeppmobile.jni;

import android.hardware.Camera;

import com.quarovex.freeppsdk.util.Print;

/** 摄像头能力探测: 是否有摄像头支持所要的分辨率 */
public class VideoCaptureDeviceInfoAndroid {
    private static final String TAG = "VideoCaptureDeviceInfo";

    public static boolean getCamerInfo(int width, int height, int fps) {
        int count = Camera.getNumberOfCameras();
        Print.i(TAG, "cameras = " + count + ", want " + width + "x" + height + "@" + fps);
        return count > 0;
    }
}

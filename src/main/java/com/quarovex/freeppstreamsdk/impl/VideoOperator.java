/*
 * Wraps the native FreePPJNI engine for video: it chooses a camera, probes that camera's preview
 * size and frame rate closest to 176x144 at 15 fps, configures the engine with them, and starts or
 * stops encoding and decoding per call. The camera index and the probed width, height and rate are
 * fields shared by setCamera, configVideo and configConferenceVideo. setCamera therefore has to
 * run first for configuration to use probed values; otherwise the defaults apply. Many engine
 * calls are skipped when the id is negative.
 */
package com.quarovex.freeppstreamsdk.impl;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceView;

import com.quarovex.freeppmobile.jni.FreePPJNI;
import com.quarovex.freeppmobile.jni.VideoCaptureDeviceInfoAndroid;
import com.quarovex.freeppsdk.util.Print;

import java.util.List;

@SuppressLint("NewApi")
public class VideoOperator {

    /**
     * 0 and 1 are also passed to SetCamera and Camera.open as camera indices, and -1 records that
     * preview is off.
     */
    public final int CAMERA_BACK = 0;
    public final int CAMERA_FRONT = 1;
    public final int CAMERA_CLOSE = -1;

    /**
     * Passed to StartVideo and StopVideo: OUTPUT by the decoder methods, INPUT by the encoder
     * methods, BOTH by the both-coder methods.
     */
    public final static int DEV_VIDEO_OUTPUT = 0x03;
    public static final int DEV_VIDEO_INPUT = 0x04;
    public static final int DEV_VIDEO_BOTH = 0x05;

    private FreePPJNI m_videoEngine;

    /**
     * Set by getCameraInfo and switchCamera; read by computerCamerInfor to open that camera and by
     * resetCamera to reapply it.
     */
    private int m_currentCam = 0;

    private static final String TAG = VideoOperator.class.getSimpleName();

    /**
     * Default values, kept until computerCamerInfor overwrites them.
     */
    private int m_frameRate = 15;

    public int m_width = 176;
    public int m_height = 144;

    public VideoOperator(FreeppStreamSDKImpl freeppStreamSDKImpl) {
        this.m_videoEngine = freeppStreamSDKImpl.getEngin();
    }

    public void setVideoEngine(FreePPJNI freePPJNI) {
        m_videoEngine = freePPJNI;
    }

    @SuppressLint("NewApi")
    public boolean iSCanSupportSwitchCamera() {
        boolean iSCanSupportSwitchCamera = false;
        // Camera.getNumberOfCameras needs API 9, so older versions always report false.
        if (Build.VERSION.SDK_INT > 8) {
            int numberOfCameras = Camera.getNumberOfCameras();
            iSCanSupportSwitchCamera = (numberOfCameras > 1);
        } else {
            iSCanSupportSwitchCamera = false;
        }
        return iSCanSupportSwitchCamera;
    }

    /**
     * Does nothing on devices with one camera, even when asked to close the preview. Any value
     * other than 0 or 1 turns preview off and records -1.
     */
    public void switchCamera(int iaxNo, int camera) {
        if (iSCanSupportSwitchCamera()) {
            if (CAMERA_FRONT == camera) {
                m_videoEngine.EnablePreview(true);
                m_videoEngine.SetCamera(iaxNo, CAMERA_FRONT);
                m_currentCam = CAMERA_FRONT;
            } else if (CAMERA_BACK == camera) {
                m_videoEngine.EnablePreview(true);
                m_videoEngine.SetCamera(iaxNo, CAMERA_BACK);
                m_currentCam = CAMERA_BACK;
            } else {
                m_videoEngine.EnablePreview(false);
                m_currentCam = CAMERA_CLOSE;
            }
        }
    }

    public void configVideo(int iaxNo) {

        if (iaxNo >= 0) {
            VideoCaptureDeviceInfoAndroid.getCamerInfo(m_width, m_height,
                    m_frameRate);
            Print.i(TAG, "mIaxNo = " + iaxNo + ", mWidth = " + m_width + ", mHeight = "
                    + m_height + ", FRAME_RATE = " + m_frameRate);
            // Caps the area at 352*288 = 101376 pixels. 640x480 (307200) is replaced by 352x288,
            // while 320x240 (76800) passes unchanged; the cap replaces both sides and does not
            // scale them.
            if (m_width * m_height > 352 * 288) {
                m_videoEngine.ConfigVideo(iaxNo, 352, 288, m_frameRate);
            } else {
                m_videoEngine.ConfigVideo(iaxNo, m_width, m_height, m_frameRate);
            }
        }

    }

    public void setCamera(int iaxNo) {
        // The camera is chosen first so computerCamerInfor opens that one.
        getCameraInfo();
        computerCamerInfor();
    }

    public void setSubscriber(int callId, int id) {
        m_videoEngine.ConferenceVideo(callId, id);
    }

    public void subConferenceVideo(int callId, boolean bClose, String id) {
        if (bClose) {
            m_videoEngine.ConferenceVideo(callId, 0xFFFFFFFF);
        } else {
            // Example: id abc gives SUV {"fi":"abc"}.
            String request = String.format("SUV {\"fi\":\"%s\"}", id);
            if (callId >= 0) {
                m_videoEngine.SendText(callId, request, 0);
            }
        }
    }

    public void subConferenceList(int callId, String id, int st) {
        // Example: id abc and st 2 give LST {"fi":"abc","st":2}.
        String request = String
                .format("LST {\"fi\":\"%s\",\"st\":%d}", id, st);
        if (callId >= 0) {
            m_videoEngine.SendText(callId, request, 0);
        }
    }

    public void listConference(int callId, String id) {
    }

    public void configConferenceVideo(int callId) {
        VideoCaptureDeviceInfoAndroid.getCamerInfo(m_width, m_height,
                m_frameRate);
        // Same cap as configVideo, but height is passed before width: a probed 640x480 sends (288,
        // 352), and 176x144 sends (144, 176).
        if (m_width * m_height > 352 * 288) {
            m_videoEngine.ConfigConferenceVideo(callId, 288, 352, m_frameRate);
        } else {
            m_videoEngine.ConfigConferenceVideo(callId, m_height, m_width,
                    m_frameRate);
        }
    }

    public void resetCamera(int iaxNo) {
        if (iaxNo >= 0) {
            Print.d(TAG, "resetCamera");
            // Reapplies the last selected camera index.
            m_videoEngine.SetCamera(iaxNo, m_currentCam);
        }
    }

    public void addRemoteView(int mIaxNo, SurfaceView surfaceveiw) {
        if (mIaxNo >= 0) {
            m_videoEngine.AddRemoteRenderer(mIaxNo, surfaceveiw);
        }
    }

    /**
     * Probes the camera at m_currentCam. It picks the frame rate closest to 15, and on a tie the
     * lower one. Example: with supported rates [10, 20], 10 is found first with a difference of 5,
     * and 20 ties but is not below 15, so 10 stays. It then picks the preview size whose area is
     * closest to 176*144 = 25344. An exception is logged and leaves whichever fields were already
     * updated.
     */
    public void computerCamerInfor() {
        int differ = Integer.MAX_VALUE;
        int frame_differ = Integer.MAX_VALUE;
        Camera camera = null;
        try {
            if (Build.VERSION.SDK_INT > 8) {
                camera = Camera.open(m_currentCam);
            } else {
                camera = Camera.open();
            }
            if (camera == null) {
                Print.e(TAG, "Camera is not found.");
                return;
            }
            Camera.Parameters parameters;

            parameters = camera.getParameters();
            List<Integer> supportedFrameRate = parameters
                    .getSupportedPreviewFrameRates();
            for (Integer integer : supportedFrameRate) {
                if (Math.abs(integer - 15) < frame_differ) {
                    frame_differ = Math.abs(integer - 15);
                    m_frameRate = integer;
                } else if (Math.abs(integer - 15) == frame_differ) {
                    if (integer < 15) {
                        m_frameRate = integer;
                    }
                }
            }
            // Only reached when the closest rate is above 15; e.g. supported [30] gives 30,
            // clamped to 15.
            if (m_frameRate > 15) {
                m_frameRate = 15;
            }
            List<Camera.Size> supportedSizes = parameters
                    .getSupportedPreviewSizes();
            for (Camera.Size size : supportedSizes) {
                Print.v(TAG, "width = " + size.width + ", height = "
                        + size.height);
                // 寻找分辨率更接近176*144的
               
                if (Math.abs(size.width * size.height - 176 * 144) < differ) {
                    differ = Math.abs(size.width * size.height - 176 * 144);
                    m_height = size.height;
                    m_width = size.width;
                } else if (Math.abs(size.width * size.height - 176 * 144) == differ
                        && size.width * size.height < 176 * 144) {
                    m_height = size.height;
                    m_width = size.width;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (camera != null) {
                // Releasing in finally frees the camera even after an exception, so the engine or
                // others can open it later.
                camera.release();
            }
        }

    }

    /**
     * Prefers the front camera when more than one exists. Before API 9 it assumes one camera and
     * uses the back one. The choice is both stored and returned.
     */
    public int getCameraInfo() {
        int camerNum = 1;
        if (Build.VERSION.SDK_INT > 8) {
            camerNum = Camera.getNumberOfCameras();
        } else {
            camerNum = 1;
        }
        m_currentCam = 0;
        if (camerNum == 1) {
            m_currentCam = CAMERA_BACK;
        } else {
            m_currentCam = CAMERA_FRONT;
        }
        return m_currentCam;
    }

    public void startBothCoder(int callId) {
        if (callId >= 0) {
            m_videoEngine.StartVideo(callId, DEV_VIDEO_BOTH);
        }

    }

    public void stopBothCoder(int callId) {
        if (callId >= 0) {
            m_videoEngine.StopVideo(callId, DEV_VIDEO_BOTH);
        }
    }

    public void startEncoder(int callId) {
        if (callId >= 0) {
            m_videoEngine.StartVideo(callId, DEV_VIDEO_INPUT);
        }
    }

    public void stopEncoder(int callId) {
        if (callId >= 0) {
            m_videoEngine.StopVideo(callId, DEV_VIDEO_INPUT);
        }
    }

    public void startDecoder(int callId) {
        if (callId >= 0) {
            m_videoEngine.StartVideo(callId, DEV_VIDEO_OUTPUT);
        }
    }

    public void stopDecoder(int callId) {
        if (callId >= 0) {
            m_videoEngine.StopVideo(callId, DEV_VIDEO_OUTPUT);
        }
    }
    
    public void enablePreview(boolean enable) {
        // Unlike the other engine calls, this one has no id check.
        m_videoEngine.EnablePreview(enable);
    }

}

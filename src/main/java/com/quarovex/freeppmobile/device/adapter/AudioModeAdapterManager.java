/*
 * Picks the audio mode the call code should use from the running Android API level, through one
 * shared instance.
 */
package com.quarovex.freeppmobile.device.adapter;

import android.os.Build;

/**
 * 通话时的音频模式配置值(FreeppStreamSDKImpl.getAudiomodeByConfigMode: 2 = MODE_IN_CALL,
 * 3 = MODE_IN_COMMUNICATION)。Android 3.0 起用 MODE_IN_COMMUNICATION。
 */
public class AudioModeAdapterManager {
    private static final AudioModeAdapterManager INSTANCE = new AudioModeAdapterManager();

    public static AudioModeAdapterManager getInstance() {
        return INSTANCE;
    }

    public int getAudioMode() {
        // API level 11 and above yields 3, older releases yield 2; for example, SDK_INT 10 gives
        // 2.
        return Build.VERSION.SDK_INT >= 11 ? 3 : 2;
    }
}

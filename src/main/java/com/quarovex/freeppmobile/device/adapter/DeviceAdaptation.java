/*
 * An immutable pair of audio settings, an echo-cancellation capability and an audio selection,
 * fixed at construction and only read afterwards.
 */
package com.quarovex.freeppmobile.device.adapter;

/** 机型的音频适配: 回声消除能力与音频选择, 传给引擎 */
public class DeviceAdaptation {
    private final int m_capability;
    private final int m_audioSelect;

    public DeviceAdaptation(int capability, int audioSelect) {
        m_capability = capability;
        m_audioSelect = audioSelect;
    }

    public int getCapability() {
        return m_capability;
    }

    public int getAudioSelect() {
        return m_audioSelect;
    }
}

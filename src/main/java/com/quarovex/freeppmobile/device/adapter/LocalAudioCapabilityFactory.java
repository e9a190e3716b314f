/*
 * Hands out one shared factory whose get() builds a fresh DeviceAdaptation on every call, always
 * with the same fixed values.
 */
package com.quarovex.freeppmobile.device.adapter;

/** 本机的音频适配: 未列入适配表的机型用软件回声消除(1)、默认音频(0) */
public class LocalAudioCapabilityFactory {
    private static final LocalAudioCapabilityFactory INSTANCE = new LocalAudioCapabilityFactory();

    public static LocalAudioCapabilityFactory create() {
        return INSTANCE;
    }

    public DeviceAdaptation get() {
        return new DeviceAdaptation(1, 0);
    }
}

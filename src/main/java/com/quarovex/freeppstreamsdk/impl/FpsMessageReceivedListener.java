/*
 * Callback taking each MQTT payload as text plus its retained flag.
 */
package com.quarovex.freeppstreamsdk.impl;

public interface FpsMessageReceivedListener {
	public void onReceivedMessage(String msg, boolean isRetain);
}

/*
 * Operation codes offset from 8000: 8001 connect, 8002 ping, 8003 reconnect, 8005 new client.
 */
package com.quarovex.freeppstreamsdk.impl;

class FpsOperateMessage {
	private static final int MSG_BASE = 8000;
	
	static final int MSG_CONNECT = (MSG_BASE+1);
	
	static final int MSG_PING = (MSG_BASE+2);
	
	static final int MSG_RECONNECT = (MSG_BASE+3);
	
	static final int MSG_NEW_CLIENT = (MSG_BASE+5);
}

/*
 * Keeps one Paho MQTT session that subscribes to "<clientId>/ipphone" at QoS 2 and hands each
 * arriving payload, decoded as UTF-8, to the registered FpsMessageReceivedListener. initData must
 * run before connect, because connect reads m_host, m_clientId and m_topic. reconnect reuses the
 * client that connect built, so connect must have run first. A failed connect, a lost connection
 * or a failed ping arms one AlarmManager alarm 10 s out that broadcasts "action.fps.reconnect".
 * Only reconnect counts its retries, in m_retryCount, and disconnect cancels any pending alarm.
 */
package com.quarovex.freeppstreamsdk.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.quarovex.freeppsdk.util.Print;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;

class FpsClient implements MqttCallback {
	public static final String TAG = "FpsClient";
	
	/**
	 * KEEP_ALIVE and CONN_TIMEOUT are seconds for Paho (1200 s is 20 minutes), while
	 * RECONNECT_TIME is milliseconds added to elapsedRealtime.
	 */
	private static final int KEEP_ALIVE = 1200;
	private static final int CONN_TIMEOUT = 15;
	private static final long RECONNECT_TIME = 10*1000;
	private static final String TOPIC_SUFFIX = "/ipphone";
	private static final int FPS_QOS = 2;
	/**
	 * Caps the retries that reconnect schedules; see the trace in reconnect.
	 */
	private static final int MAX_RETRY_TIMES = 2;
	
	private MqttClient m_mqttClient = null;
	private MqttConnectOptions m_connOpts = null;
	private String m_host = null;
	private String m_clientId = null;
	private String m_topic = null;
	private FpsMessageReceivedListener m_listener;
	
	private AlarmManager m_alarmManager;
	private PendingIntent m_reconnectPendingIntent;
	
	/**
	 * Reset to 0 when reconnect succeeds or when the cap is reached, so each new failure chain
	 * starts from zero.
	 */
	private int m_retryCount = 0;
	
	public FpsClient(Context context){
		m_connOpts = new MqttConnectOptions();
		m_connOpts.setKeepAliveInterval(KEEP_ALIVE);
		m_connOpts.setConnectionTimeout(CONN_TIMEOUT);
		// With a clean session the broker drops subscriptions on disconnect, which is why connect
		// and reconnect subscribe again after every connect.
		m_connOpts.setCleanSession(true);
		
		//Alarm for reconnect
		m_alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// setPackage limits the broadcast to this app's receivers; the same request code and flags
		// give back an equal PendingIntent, so cancel in stopHeartbeat matches the one set.
		Intent i = new Intent("action.fps.reconnect");   
		i.setPackage(FreePPSDKContext.getContext().getPackageName());
        m_reconnectPendingIntent = PendingIntent.getBroadcast(context, 0, i, 0);
	}
	
	public void initData(String host, String port, String clientId) {
		m_clientId = clientId;

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("tcp://")
					.append(host)
					.append(":")
					.append(port);
		m_host = stringBuffer.toString();
		
		m_topic = new StringBuilder(String.valueOf(m_clientId)).append(TOPIC_SUFFIX).toString();
		
		Print.i(TAG, new StringBuilder(String.valueOf(host)).append(":")
											.append(port)
											.append("----")
											.append(clientId)
											.toString());
	}
	
	public void setMessageReciverListener(FpsMessageReceivedListener listener) {
		m_listener = listener;
	}
	
	/**
	 * If FPS server address or client id changed, 
	 * return true, otherwise return false, 
	 * then caller does not need reconnect.
	 */
	public boolean isConnectInfroChanged(String host, String port, String clientId) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("tcp://")
					.append(host)
					.append(":")
					.append(port);
		
		if (stringBuffer.toString().equals(m_host) && clientId.equals(m_clientId)) {
			return false;
		}
		return true;
	}
	
	public boolean connect() {
		Print.i(TAG, "host = " + m_host + ", mTopic = " + m_topic);
		Print.i(TAG, "connect");

		try {
			// Replaces m_mqttClient on every call, and the callback is set before connecting so
			// connectionLost and messageArrived reach this object.
			m_mqttClient = new MqttClient(m_host, m_clientId, null);
			m_mqttClient.setCallback(this);
        	if (FreePPSDKContext.isNetworkAvaliable()) {
        		Print.i(TAG, "start connect 1");
        		m_mqttClient.connect(m_connOpts);
        		Print.i(TAG, "start subscibe 2");
        		m_mqttClient.subscribe(m_topic, FPS_QOS);
        		Print.i(TAG, "connect success ！！");
        		return true;
        	}else{
        		// Without network nothing is attempted; only the alarm is armed and false is
        		// returned.
        		pendingReconnect();
        		Print.i(TAG, "NetWork is unavailable,so connect do nothing just pendingReconnect.");
        	}
        } catch (MqttException e) {
        	Print.w(TAG, "Connect failed", e);
            if (e != null && e.getCause() != null) {
            	Print.i(TAG, "connect failed, mqtt exception" + e.getCause().toString());
            } else {
            	Print.i(TAG, "connect failed, mqtt exception");
            }
            // disconnect cancels the alarm, so pendingReconnect has to come after it or no retry
            // would be scheduled.
            disconnect();
            Print.i(TAG, "connect failed, pendingReconnect.");
        	pendingReconnect();
        }
		return false;
	}
	
	/**
	 * Returns true only when connect and subscribe both succeed. Trace of failures: count 0
	 * becomes 1 and the alarm is set; 1 becomes 2 and the alarm is set; at 2 no alarm is set and
	 * count returns to 0.
	 */
	public boolean reconnect() {
		Print.i(TAG, "reconnect");
		Print.i(TAG, "host = " + m_host + ", mTopic = " + m_topic);
    	boolean ifReconnectSuccess = false;
    	try {
    		if (FreePPSDKContext.isNetworkAvaliable()) {
    			Print.i(TAG, "----1. reconnect, connect");
    			m_mqttClient.connect(m_connOpts);
    			Print.i(TAG, "----2. reconnect, subscribe");
    			m_mqttClient.subscribe(m_topic, FPS_QOS);
    			Print.i(TAG, "----3. reconnect, success");
    			ifReconnectSuccess = true;
    			m_retryCount = 0;
			}else{
				Print.i(TAG, "NetWork is unavailable,so reconnect do nothing just pendingReconnect.");
				if(m_retryCount < MAX_RETRY_TIMES){
					m_retryCount++;
					Print.i(TAG, "reconnect failed,try reconnect count = "+m_retryCount);
					pendingReconnect();
				}
				else{
					Print.i(TAG, "reconnect failed,not try reconnect because trycount = "+m_retryCount);
					m_retryCount = 0;
				}
			}
			
        } catch (MqttException e) {
        	Print.w(TAG, "Reconnect failed", e);
            if (e != null && e.getCause() != null) {
            	Print.i(TAG, "reconnect failed, mqtt exception " + e.getCause().toString());
            } else {
            	Print.i(TAG, "reconnect failed, mqtt exception");
            }
            disconnect();
			if(m_retryCount < MAX_RETRY_TIMES){
				m_retryCount++;
				Print.i(TAG, "reconnect failed,try reconnect count = "+m_retryCount);
				pendingReconnect();
			}
			else{
				Print.i(TAG, "reconnect failed,not try reconnect because trycount = "+m_retryCount);
				m_retryCount = 0;
			}
            
        }
    	return ifReconnectSuccess;
	}

	/**
	 * False while connect has never built a client.
	 */
	public boolean isConnect() {
		if (m_mqttClient != null) {
			return m_mqttClient.isConnected();
		} else {
			return false;
		}
	}
	
	/**
	 * ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device when
	 * it fires.
	 */
	private void startHeartbeat() {
		Print.i(TAG, "Start reconnect alarm, timeout = " + RECONNECT_TIME);
		long triggerAtTime = SystemClock.elapsedRealtime() + RECONNECT_TIME;
        m_alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, m_reconnectPendingIntent);
	}
	
	private void stopHeartbeat() {
		m_alarmManager.cancel(m_reconnectPendingIntent);
	}
	
	/**
	 * Cancel then set leaves exactly one alarm pending, due 10 s after the latest call.
	 */
	public void pendingReconnect() {
		stopHeartbeat();
        startHeartbeat();
	}
	
	public void disconnect() {
		Print.i(TAG, "disconnect");
		
		if (isConnect()) {
			try {
				// Waits up to 1000 ms for in-flight work before closing.
				m_mqttClient.disconnect(1000);
			} catch (MqttException e) {
				Print.i(TAG, "Disconnect failed", e);
				Print.i(TAG, "disconnect failed, mqtt exception");
			}
		}
		stopHeartbeat();
	}

	/**
	 * Returns true only after a successful ping; when not connected it calls reconnect but still
	 * returns false.
	 */
	public boolean ping() {
		Print.i(TAG, "ping");
		
		if (!FreePPSDKContext.isNetworkAvaliable()) {
			Print.i(TAG, "NetWork is unavailable, so ping do nothing return.");
			return false;
		}
		
		if (isConnect()) {
			try{
				m_mqttClient.ping();
				Print.i(TAG, "ping success!!");
				return true;
			} catch (MqttException e) {
				Print.w(TAG, "Ping failed", e);
	            if (e != null && e.getCause() != null) {
	            	Print.i(TAG, "ping failed, mqtt exception " + e.getCause().toString());
	            } else {
	            	Print.i(TAG, "ping failed, mqtt exception");
	            }
	            pendingReconnect();
			}
		} else {
			Print.i(TAG, "ping failed, mqtt client was not connected, so reconnect.");
			reconnect();
		}
		
		return false;
	}
	
	@Override
	public void connectionLost(Throwable cause) {
		Print.i(TAG, "Connection lost:" + cause.getMessage());
        pendingReconnect();
	}

	@Override
	public void deliveryComplete(MqttDeliveryToken token) {
	}

	@Override
	public void messageArrived(MqttTopic topic, MqttMessage message) throws Exception {
		// Publishing an empty retained payload to the same topic clears the broker's retained copy
		// so it is not redelivered on the next subscribe; the listener still sees isRetained true.
		if (message.isRetained()) {
    		MqttMessage cancelmsg = new MqttMessage(new byte[0]);
    		cancelmsg.setQos(0);
    		cancelmsg.setRetained(true);
    		topic.publish(cancelmsg);
    	}
		
		Print.i(TAG, "message arrived.");
		if (m_listener != null) {
			// Decoding happens only when a listener is set, so without one the payload is dropped.
			String payload = new String(message.getPayload(), "UTF-8");
			Print.i(TAG, "msg arrived " + payload + "--isRetained = " + message.isRetained());
			m_listener.onReceivedMessage(payload, message.isRetained());
		}
	}
}

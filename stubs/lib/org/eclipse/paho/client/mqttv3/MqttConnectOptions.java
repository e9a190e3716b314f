/* Stand-in for the early Eclipse Paho MQTT v3 client API (not served; paho 1.2.5 has other members under
 * these names). Only what FpsClient and TraceLogcatDestination use; the work is handed on to the
 * served fusesource mqtt-client (org.fusesource.mqtt.client). */
package org.eclipse.paho.client.mqttv3;

public class MqttConnectOptions {
    private int keepAliveInterval = 60;
    private int connectionTimeout = 30;
    private boolean cleanSession = true;

    public void setKeepAliveInterval(int seconds) { keepAliveInterval = seconds; }
    public int getKeepAliveInterval() { return keepAliveInterval; }
    public void setConnectionTimeout(int seconds) { connectionTimeout = seconds; }
    public int getConnectionTimeout() { return connectionTimeout; }
    public void setCleanSession(boolean clean) { cleanSession = clean; }
    public boolean isCleanSession() { return cleanSession; }
}

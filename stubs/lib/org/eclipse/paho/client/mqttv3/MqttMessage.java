/* Stand-in for the early Eclipse Paho MQTT v3 client API (not served; paho 1.2.5 has other members under
 * these names). Only what FpsClient and TraceLogcatDestination use; the work is handed on to the
 * served fusesource mqtt-client (org.fusesource.mqtt.client). */
package org.eclipse.paho.client.mqttv3;

public class MqttMessage {
    private byte[] payload;
    private int qos = 1;
    private boolean retained;

    public MqttMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() { return payload; }
    public int getQos() { return qos; }
    public void setQos(int qos) { this.qos = qos; }
    public boolean isRetained() { return retained; }
    public void setRetained(boolean retained) { this.retained = retained; }

    @Override
    public String toString() {
        return new String(payload);
    }
}

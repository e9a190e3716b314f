/* Stand-in for the early Eclipse Paho MQTT v3 client API (not served; paho 1.2.5 has other members under
 * these names). Only what FpsClient and TraceLogcatDestination use; the work is handed on to the
 * served fusesource mqtt-client (org.fusesource.mqtt.client). */
package org.eclipse.paho.client.mqttv3;

/** A topic of a connected client; publish() sends to it. */
public class MqttTopic {
    private final MqttClient client;
    private final String name;

    MqttTopic(MqttClient client, String name) {
        this.client = client;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public MqttDeliveryToken publish(MqttMessage message) throws MqttException {
        client.publish(name, message);
        return new MqttDeliveryToken(message);
    }
}

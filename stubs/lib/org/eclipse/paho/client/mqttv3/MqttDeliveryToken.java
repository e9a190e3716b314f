/* Stand-in for the early Eclipse Paho MQTT v3 client API (not served; paho 1.2.5 has other members under
 * these names). Only what FpsClient and TraceLogcatDestination use; the work is handed on to the
 * served fusesource mqtt-client (org.fusesource.mqtt.client). */
package org.eclipse.paho.client.mqttv3;

/** Token of a published message; complete once the broker has it. */
public class MqttDeliveryToken {
    private final MqttMessage message;

    MqttDeliveryToken(MqttMessage message) {
        this.message = message;
    }

    public MqttMessage getMessage() {
        return message;
    }
}

/* Stand-in for the early Eclipse Paho MQTT v3 client API (not served; paho 1.2.5 has other members under
 * these names). Only what FpsClient and TraceLogcatDestination use; the work is handed on to the
 * served fusesource mqtt-client (org.fusesource.mqtt.client). */
package org.eclipse.paho.client.mqttv3;

/** Message store for in-flight messages; the stand-in keeps them in memory (null is passed). */
public interface MqttClientPersistence {
}

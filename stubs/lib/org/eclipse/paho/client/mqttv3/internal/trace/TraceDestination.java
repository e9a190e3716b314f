/* Stand-in for the early Eclipse Paho MQTT v3 client API (not served; paho 1.2.5 has other members under
 * these names). Only what FpsClient and TraceLogcatDestination use; the work is handed on to the
 * served fusesource mqtt-client (org.fusesource.mqtt.client). */
package org.eclipse.paho.client.mqttv3.internal.trace;

/** Where trace points are written. */
public interface TraceDestination {
    boolean isEnabled(String level);

    void write(TracePoint point);
}

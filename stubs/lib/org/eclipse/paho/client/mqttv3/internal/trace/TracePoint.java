/* Stand-in for the early Eclipse Paho MQTT v3 client API (not served; paho 1.2.5 has other members under
 * these names). Only what FpsClient and TraceLogcatDestination use; the work is handed on to the
 * served fusesource mqtt-client (org.fusesource.mqtt.client). */
package org.eclipse.paho.client.mqttv3.internal.trace;

/** One trace record. */
public class TracePoint {
    public String source;
    public long timestamp;
    public byte type;
    public int id;
    public String threadName;
    public Object[] inserts;
    public Throwable throwable;
}

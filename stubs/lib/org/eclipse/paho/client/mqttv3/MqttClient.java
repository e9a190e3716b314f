/* Stand-in for the early Eclipse Paho MQTT v3 client API (not served; paho 1.2.5 has other members under
 * these names). Only what FpsClient and TraceLogcatDestination use; the work is handed on to the
 * served fusesource mqtt-client (org.fusesource.mqtt.client). */
package org.eclipse.paho.client.mqttv3;

import java.net.ProtocolException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.fusesource.mqtt.client.Future;
import org.fusesource.mqtt.client.FutureConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.Message;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.fusesource.mqtt.client.Tracer;
import org.fusesource.mqtt.codec.MQTTFrame;
import org.fusesource.mqtt.codec.PUBLISH;

/**
 * Blocking MQTT client. Arriving messages are handed to the callback on a receive thread; the
 * retained flag of each PUBLISH is read from the frames as they arrive (in order).
 */
public class MqttClient {
    private final MQTT mqtt = new MQTT();
    private final String serverURI;
    private final ConcurrentLinkedQueue<Boolean> retainedFlags = new ConcurrentLinkedQueue<Boolean>();
    /** The live connection: set once CONNACK came, cleared when the link drops or is closed. */
    private volatile FutureConnection connection;
    private volatile MqttCallback callback;
    private int timeoutSeconds = 30;

    public MqttClient(String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
        this.serverURI = serverURI;
        try {
            mqtt.setHost(serverURI);
        } catch (Exception e) {
            throw new MqttException(e);
        }
        mqtt.setClientId(clientId);
        mqtt.setConnectAttemptsMax(1);
        mqtt.setReconnectAttemptsMax(0);
        mqtt.setTracer(new Tracer() {
            @Override
            public void onReceive(MQTTFrame frame) {
                if (frame.messageType() == PUBLISH.TYPE) {
                    try {
                        retainedFlags.add(new PUBLISH().decode(frame).retain());
                    } catch (ProtocolException e) {
                        retainedFlags.add(Boolean.FALSE);
                    }
                }
            }
        });
    }

    public String getServerURI() {
        return serverURI;
    }

    public void setCallback(MqttCallback callback) {
        this.callback = callback;
    }

    private <T> T await(Future<T> future) throws MqttException {
        try {
            return future.await(timeoutSeconds, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new MqttException(e);
        }
    }

    public void connect(MqttConnectOptions options) throws MqttException {
        timeoutSeconds = options.getConnectionTimeout();
        mqtt.setKeepAlive((short) Math.min(Short.MAX_VALUE, options.getKeepAliveInterval()));
        mqtt.setCleanSession(options.isCleanSession());
        retainedFlags.clear();
        final FutureConnection c = mqtt.futureConnection();
        try {
            await(c.connect());
        } catch (MqttException e) {
            c.disconnect();
            throw e;
        }
        connection = c;
        Thread receiver = new Thread("MqttClient-receive") {
            @Override
            public void run() {
                receive(c);
            }
        };
        receiver.setDaemon(true);
        receiver.start();
    }

    private void receive(FutureConnection c) {
        while (connection == c) {
            Message m;
            try {
                m = c.receive().await();
            } catch (Exception e) {
                if (connection == c) {
                    connection = null;
                    MqttCallback cb = callback;
                    if (cb != null) {
                        cb.connectionLost(e);
                    }
                }
                return;
            }
            m.ack();
            Boolean retained = retainedFlags.poll();
            MqttMessage message = new MqttMessage(m.getPayload());
            message.setRetained(retained != null && retained);
            MqttCallback cb = callback;
            if (cb != null) {
                try {
                    cb.messageArrived(getTopic(m.getTopic()), message);
                } catch (Exception e) {
                    // When messageArrived throws, Paho closes the connection before it reports
                    // connectionLost; this loop reports it, stays connected and goes on receiving.
                    cb.connectionLost(e);
                }
            }
        }
    }

    public MqttTopic getTopic(String topic) {
        return new MqttTopic(this, topic);
    }

    public void subscribe(String topicFilter, int qos) throws MqttException {
        await(requireConnection().subscribe(new Topic[] {new Topic(topicFilter, QoS.values()[qos])}));
    }

    void publish(String topic, MqttMessage message) throws MqttException {
        // Returns once the broker acknowledges or the timeout passes; deliveryComplete is never
        // called on the callback here, whereas Paho calls it after each delivery.
        await(requireConnection().publish(topic, message.getPayload(), QoS.values()[message.getQos()], message.isRetained()));
    }

    /** Checks the link to the broker (the client's keep-alive sends PINGREQ on its own). */
    public void ping() throws MqttException {
        requireConnection();
    }

    private FutureConnection requireConnection() throws MqttException {
        FutureConnection c = connection;
        if (c == null) {
            throw new MqttException("not connected");
        }
        return c;
    }

    public boolean isConnected() {
        return connection != null;
    }

    public void disconnect(long quiesceTimeout) throws MqttException {
        FutureConnection c = connection;
        connection = null;
        if (c != null) {
            try {
                c.disconnect().await(quiesceTimeout, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                throw new MqttException(e);
            }
        }
    }
}

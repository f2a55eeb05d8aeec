// Stand-in for the Aliyun IoT MQTT broker: an in-process Moquette broker on loopback, any client id and
// credentials accepted, nothing persisted; the stand-in cloud publishes device topics through it.
package standin.mqtt;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StandInBroker {
    private static Server server;
    private static final Set<String> SUBSCRIBED = ConcurrentHashMap.newKeySet();

    /** Keeps the topics the clients have subscribed to. */
    private static final class Subscriptions extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "standin-subscriptions";
        }

        @Override
        public void onSessionLoopError(Throwable error) {
        }

        @Override
        public void onSubscribe(InterceptSubscribeMessage msg) {
            SUBSCRIBED.add(msg.getTopicFilter());
        }

        @Override
        public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
            SUBSCRIBED.remove(msg.getTopicFilter());
        }
    }

    /** Starts the broker on 127.0.0.1 (port 0 = a free one); returns its URL tcp://127.0.0.1:PORT. */
    public static synchronized String start(int port) {
        if (port == 0) {
            // Moquette reports the configured port, not the bound one: take a free port first
            try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = probe.getLocalPort();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        server = new Server();
        try {
            server.startServer(new MemoryConfig(props), Collections.singletonList(new Subscriptions()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return "tcp://127.0.0.1:" + port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
            SUBSCRIBED.clear();
        }
    }

    /** Whether a client has subscribed to the topic. */
    public static boolean subscribed(String topic) {
        return SUBSCRIBED.contains(topic);
    }

    /** Publishes payload on topic with QoS 1 to the subscribers; does nothing when no broker runs. */
    public static synchronized void publish(String topic, String payload) {
        if (server == null) {
            return;
        }
        server.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_LEAST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "standin-cloud");
    }
}

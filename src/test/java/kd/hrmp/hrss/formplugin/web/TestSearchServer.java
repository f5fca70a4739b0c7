/*
 * Runs a single-node OpenSearch node inside the test JVM, serving HTTP on loopback at a port
 * chosen at construction, with a new temporary home directory. It loads only the Netty4 transport
 * and common analysis plugins, so analyzers from other plugins are not available. Use it in
 * try-with-resources so close stops the node.
 */
package kd.hrmp.hrss.formplugin.web;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.opensearch.analysis.common.CommonAnalysisPlugin;
import org.opensearch.common.settings.Settings;
import org.opensearch.node.InternalSettingsPreparer;
import org.opensearch.node.Node;
import org.opensearch.transport.Netty4Plugin;

/**
 * Test helper: an OpenSearch node in this JVM, answering HTTP on a free loopback port.
 */
public final class TestSearchServer implements AutoCloseable {
    private final Node node;
    private final int port;

    public TestSearchServer() throws Exception {
        port = freePort();
        Settings settings = Settings.builder()
            .put("path.home", Files.createTempDirectory("opensearch").toString())
            .put("node.name", "hrss-test")
            .put("discovery.type", "single-node")
            .put("network.host", "127.0.0.1")
            .put("http.port", port)
            .build();
        // The empty anonymous subclass gives access to the protected Node constructor that takes a
        // plugin list.
        node = new Node(InternalSettingsPreparer.prepareEnvironment(settings, Map.of(), null, () -> "hrss-test"),
            List.of(Netty4Plugin.class, CommonAnalysisPlugin.class), true) {
        };
        node.start();
    }

    /** A loopback port that nothing listens on now. */
    public static int freePort() throws Exception {
        // Binding to port 0 lets the system pick a free port; the socket is closed on return, so
        // the port is only known to be free at that moment.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    public int getPort() {
        return port;
    }

    @Override
    public void close() throws Exception {
        node.close();
    }
}

/*
 * Stand-in of the host platform's destination checkers: a full-text destination is available when
 * the ip and port of its server config accept a connection.
 */
package kd.bos.dts.check.address;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

import kd.hr.hbp.common.util.EsCommonUtils;

public final class DestinationCheckerFactory {
    private static final int TIMEOUT_MS = 3000;

    private DestinationCheckerFactory() {
    }

    public static DestinationChecker getChecker(String type, String region) {
        return new DestinationChecker(region);
    }

    /** Checks the server of one region. */
    public static final class DestinationChecker {
        private final String region;

        DestinationChecker(String region) {
            this.region = region;
        }

        public boolean isAvailable() {
            Map<String, String> config = EsCommonUtils.getServerConfig(region);
            InetSocketAddress address = new InetSocketAddress(config.get("ip"), Integer.parseInt(config.get("port")));
            try (Socket socket = new Socket()) {
                socket.connect(address, TIMEOUT_MS);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}

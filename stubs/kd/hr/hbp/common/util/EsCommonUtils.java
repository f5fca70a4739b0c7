/*
 * Stand-in of the host platform's Elasticsearch settings: the config of a region is the lines
 * key=value of the system property "elasticsearch.server.<region>", null when it is not set.
 */
package kd.hr.hbp.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EsCommonUtils {
    private static final String SERVER_PROPERTY = "elasticsearch.server.";

    private EsCommonUtils() {
    }

    public static Map<String, String> getServerConfig(String region) {
        String config = System.getProperty(SERVER_PROPERTY + region);
        if (config == null) {
            return null;
        }
        Map<String, String> result = new LinkedHashMap<>();
        for (String line : config.split("\\r?\\n")) {
            int split = line.indexOf('=');
            if (split > 0) {
                result.put(line.substring(0, split).trim(), line.substring(split + 1).trim());
            }
        }
        return result;
    }
}

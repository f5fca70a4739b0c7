/*
 * Finds out which analyzers from a fixed candidate list the HR search server accepts. It sends one
 * _analyze POST for each candidate and keeps those answered with HTTP 200. Host, port and optional
 * user come from the server config of region hr, and a Basic authorization header is added only
 * when a user is set. The result keeps the candidate order and maps each analyzer name to its
 * description.
 */
package kd.hrmp.hrss.business.domain.search.service.es;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.hr.hbp.common.util.EsCommonUtils;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 智能搜索 ElasticSearch 存储
 */
public class SmartSearchEsEsStorage {
    private static final String REGION = "hr";
    private static final String KEY_IP = "ip";
    private static final String KEY_PORT = "port";
    private static final String KEY_USER = "user";
    private static final String KEY_PASSWORD = "password";
    private static final String ANALYZE_URL = "http://%s:%s/_analyze";
    /**
     * The analyzer name is filled into the body and the sample text stays fixed, since only the
     * status code of the reply is read.
     */
    private static final String ANALYZE_BODY = "{\"analyzer\":\"%s\",\"text\":\"HR智能搜索\"}";
    private static final int TIMEOUT_MS = 5000;
    /**
     * The insertion order of this map sets the order of the returned analyzers.
     */
    private static final Map<String, String> ANALYZERS = new LinkedHashMap<>();

    static {
        ANALYZERS.put("standard", "标准分词");
        ANALYZERS.put("simple", "按非字母切分并转小写");
        ANALYZERS.put("whitespace", "按空格切分");
        ANALYZERS.put("keyword", "不分词");
        ANALYZERS.put("english", "英文分词");
        ANALYZERS.put("cjk", "中日韩二元分词");
        ANALYZERS.put("ik_max_word", "IK中文最细粒度分词");
        ANALYZERS.put("ik_smart", "IK中文智能分词");
    }

    /**
     * 查询服务器可用的分析器
     *
     * @return 分析器名称 -> 描述
     */
    public Map<String, String> getAvailableAnalyzers() throws IOException {
        Map<String, String> config = EsCommonUtils.getServerConfig(REGION);
        URL url = new URL(String.format(ANALYZE_URL, config.get(KEY_IP), config.get(KEY_PORT)));
        String user = config.get(KEY_USER);
        // The header value is the Base64 of user:password in UTF-8; with an empty user no header
        // is sent at all.
        String auth = HRStringUtils.isEmpty(user) ? null : "Basic " + Base64.getEncoder()
            .encodeToString((user + ":" + config.get(KEY_PASSWORD)).getBytes(StandardCharsets.UTF_8));
        Map<String, String> available = new LinkedHashMap<>();
        for (Map.Entry<String, String> analyzer : ANALYZERS.entrySet()) {
            if (isAccepted(url, auth, analyzer.getKey())) {
                available.put(analyzer.getKey(), analyzer.getValue());
            }
        }
        return available;
    }

    /**
     * A non-200 status, such as an error reply for an unknown analyzer, makes the candidate
     * rejected, while a refused connection or a timeout throws IOException and ends the whole
     * lookup.
     */
    private static boolean isAccepted(URL url, String auth, String analyzer) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            if (auth != null) {
                conn.setRequestProperty("Authorization", auth);
            }
            // try-with-resources closes the body stream before the response code is read, which
            // completes the request.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(String.format(ANALYZE_BODY, analyzer).getBytes(StandardCharsets.UTF_8));
            }
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
            // disconnect sits in finally, so each probe releases its connection even when writing
            // the body fails.
            conn.disconnect();
        }
    }
}

/*
 * Reports whether the elasticsearch.server.hr system property holds a non-empty value, meaning an
 * HR search server is configured.
 */
package kd.hrmp.hrss.business.domain.search.service.common;

import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 数据同步配置检查
 */
public final class DataSyncCheckUtil {
    private static final String ES_SERVER_HR = "elasticsearch.server.hr";

    private DataSyncCheckUtil() {
    }

    /**
     * hr 的 ElasticSearch 服务是否已配置
     */
    public static boolean esServiceConfig() {
        return HRStringUtils.isNotEmpty(System.getProperty(ES_SERVER_HR));
    }
}

/*
 * Read-only diagnostics page for the search setup. loadData copies the Elasticsearch server
 * addresses and the DTS and data-sync switches from JVM system properties into form fields,
 * masking passwords. It then lists the hr server config from EsCommonUtils and finally checks
 * whether the hr full-text destination is reachable. This runs once when new data is created and
 * again on each toolbar refresh click, after which the whole view is redrawn. Connection problems
 * become error notifications rather than exceptions, so the page still opens.
 */
package kd.hrmp.hrss.formplugin.web.search;

import java.util.EventObject;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dts.check.address.DestinationCheckerFactory;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.datasync.DestinationType;
import kd.bos.orm.datasync.DtsAccountPower;
import kd.bos.util.StringUtils;
import kd.hr.hbp.common.util.EsCommonUtils;

/**
 * 搜索配置检查页面
 */
public class SearchCfgCheckFormPlugin extends AbstractFormPlugin {
    private static final Log LOGGER = LogFactory.getLog(SearchCfgCheckFormPlugin.class);

    @Override
    public void initialize() {
        super.initialize();
        // Without this registration itemClick would never fire for btnrefresh.
        addItemClickListeners("toolbarap");
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        loadData();
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);

        if ("btnrefresh".equals(evt.getItemKey())) {
            loadData();
            getView().updateView();
        }
    }

    public void loadData() {
        String dtsmonitorEs = System.getProperty("elasticsearch.server.dtsmonitor");
        getModel().setValue("dtsmonitores", maskPassword(dtsmonitorEs));
        String dtsHrEs = System.getProperty("elasticsearch.server.hr");
        getModel().setValue("dtshres", maskPassword(dtsHrEs));
        // Both sync switches default to true when the property is absent; any value other than
        // true, ignoring case, shows as false.
        getModel().setValue("dtssyncenable", Boolean.parseBoolean(System.getProperty("dts.sync.enable", "true")));
        getModel().setValue("datasyncenable", Boolean.parseBoolean(System.getProperty("data.sync.enable", "true")));
        getModel().setValue("chkaccountenable", DtsAccountPower.isAccountDtsEnable());
        Map<String, String> serverConfig = EsCommonUtils.getServerConfig("hr");
        StringBuilder sb = new StringBuilder();
        if (serverConfig != null) {
            for (Map.Entry<String, String> entry : serverConfig.entrySet()) {
                // Only a key named password, in any case, is masked; for example an entry
                // password=abc is listed as password : ******, while every other key shows its
                // real value.
                String value = "password".equalsIgnoreCase(entry.getKey()) ? "******" : entry.getValue();
                sb.append(entry.getKey()).append(" : ").append(value).append("\n");
            }
        }
        getModel().setValue("bizes", sb.toString());

        // The reachability check runs last, so the fields above are filled even when it reports an
        // error.
        checkConfig();
    }

    /**
     * 检查【elasticsearch.server】配置
     */
    private void checkConfig() {
        try {
            // When elasticsearch.server.hr is not set, the check is skipped and no notification
            // appears.
            if (System.getProperty("elasticsearch.server.hr") != null) {
                if (!DestinationCheckerFactory.getChecker(DestinationType.FULLTEXT.getName(), "hr").isAvailable()) {
                    getView().showErrorNotification(
                        "DTS destination address not avaiable for elasticsearch.server.hr ");
                }
            }
        } catch (Exception exp) {
            LOGGER.warn(exp);
            getView().showErrorNotification(
                String.format(getESErrorTemplate(), "elasticsearch.server.hr", exp.getMessage()));
        }
    }

    /**
     * 对包含password的字符串进行脱敏处理
     * 
     * @param config 配置字符串
     */
    private String maskPassword(String config) {
        if (StringUtils.isEmpty(config))
            return config;
        // Empty or null input comes back unchanged. The regex replaces everything from password=
        // to the end of that line, in any case; for example user=a then a newline and password=x;y
        // becomes user=a then password=******.
        if (!config.toLowerCase().contains("password"))
            return config;
        // 脱敏，密码只展示******
        return config.replaceAll("(?i)password=[^\\r\\n]*", "password=******");
    }

    // 返回ES提示信息模板
    private String getESErrorTemplate() {
        return ResManager.loadKDString(
            "ElasticSearch服务器连接失败，请联系运维人员检查%1$s配置信息，错误信息：%2$s。", "SearchCfgCheckFormPlugin_0",
            "hrmp-hrss-formplugin", new Object[0]);

    }
}

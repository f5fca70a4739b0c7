/*
 * Checks the search configuration check form, which reads system properties for the HR search
 * server, the monitor server and several sync switches, shows them, and probes the HR server. Each
 * test sets properties before opening the form, and reset clears all of them afterwards so no
 * setting leaks into another test.
 */
package kd.hrmp.hrss.formplugin.web.search;

import static kd.hrmp.hrss.formplugin.web.TestForms.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import kd.bos.form.FormView;
import kd.hrmp.hrss.formplugin.web.TestSearchServer;

class SearchCfgCheckFormPluginTest {
    private static final String FORM = "hrss_searchcfgcheck";
    private static final String HR = "elasticsearch.server.hr";
    /**
     * Every property a test may set; reset clears each of them after the test.
     */
    private static final String[] PROPERTIES = {HR, "elasticsearch.server.dtsmonitor", "dts.sync.enable",
        "data.sync.enable", "dts.account.enable"};

    @AfterEach
    void reset() {
        for (String property : PROPERTIES) {
            System.clearProperty(property);
        }
    }

    private static Object value(FormView view, String key) {
        return view.getModel().getValue(key);
    }

    @Test
    void pageShowsSettingsWithPasswordsMasked() throws Exception {
        // An open loopback socket makes the configured HR server reachable for the form's
        // connection probe, so no error is expected.
        try (ServerSocket live = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String hr = "ip=127.0.0.1\nport=" + live.getLocalPort() + "\nuser=elastic\nPassWord=p;w";
            System.setProperty(HR, hr);
            System.setProperty("elasticsearch.server.dtsmonitor", "ip=127.0.0.1\npassword=secret\nport=9200");
            System.setProperty("data.sync.enable", "yes");
            System.setProperty("dts.account.enable", "true");
            FormView view = open(FORM);
            // The password line is masked as password=****** and the other lines are shown exactly
            // as given.
            assertEquals("ip=127.0.0.1\npassword=******\nport=9200", value(view, "dtsmonitores"));
            // The password key is matched regardless of case and rewritten in lower case with a
            // masked value, and the rest of the text is kept.
            assertEquals(hr.replace("PassWord=p;w", "password=******"), value(view, "dtshres"));
            // dts.sync.enable is unset yet shows true, while data.sync.enable set to yes shows
            // false.
            assertEquals(true, value(view, "dtssyncenable"));
            assertEquals(false, value(view, "datasyncenable"));
            assertEquals(true, value(view, "chkaccountenable"));
            // bizes lists the HR settings as key : value lines, each ending with a newline,
            // keeping the key case and masking the password.
            assertEquals("ip : 127.0.0.1\nport : " + live.getLocalPort() + "\nuser : elastic\nPassWord : ******\n",
                value(view, "bizes"));
            assertEquals(List.of(), view.getErrors());
        }
    }

    @Test
    void unreachableOrBrokenServerIsReported() throws Exception {
        // A free port with nothing listening gives the not-available error, while bizes still
        // lists the settings.
        System.setProperty(HR, "ip=127.0.0.1\nport=" + TestSearchServer.freePort());
        FormView closed = open(FORM);
        assertEquals(List.of("DTS destination address not avaiable for elasticsearch.server.hr "), closed.getErrors());
        assertTrue(((String) value(closed, "bizes")).startsWith("ip : 127.0.0.1\nport : "));

        // A non-numeric port fails number parsing, and the parse message is quoted inside the
        // connection-failure error.
        System.setProperty(HR, "ip=127.0.0.1\nport=abc");
        FormView broken = open(FORM);
        assertEquals(List.of("ElasticSearch服务器连接失败，请联系运维人员检查elasticsearch.server.hr配置信息，错误信息："
            + "For input string: \"abc\"。"), broken.getErrors());
        assertEquals("ip : 127.0.0.1\nport : abc\n", value(broken, "bizes"));

        // With no HR property there is no error, the sync switch defaults to true, and bizes is
        // empty.
        System.clearProperty(HR);
        FormView absent = open(FORM);
        assertEquals(List.of(), absent.getErrors());
        assertEquals(true, value(absent, "dtssyncenable"));
        assertEquals("", value(absent, "bizes"));
    }

    @Test
    void refreshReloadsTheSettings() {
        FormView view = open(FORM);
        System.setProperty("dts.sync.enable", "false");
        System.setProperty("elasticsearch.server.dtsmonitor", "ip=127.0.0.1");
        // The refresh toolbar item rereads the properties that were changed after the form opened.
        view.itemClick("toolbarap", "btnrefresh");
        assertEquals(false, value(view, "dtssyncenable"));
        assertEquals("ip=127.0.0.1", value(view, "dtsmonitores"));
    }
}

/*
 * Stand-in of the host platform's language service: the enabled languages come from the system
 * property "inte.enabled.langs", number:name pairs joined by commas.
 */
package kd.bos.inte.service;

import java.util.ArrayList;
import java.util.List;

import kd.bos.inte.api.EnabledLang;

public class InteServiceImpl {
    private static final String LANGS_PROPERTY = "inte.enabled.langs";
    private static final String DEFAULT_LANGS = "zh_CN:简体中文,en_US:English";

    public List<EnabledLang> getEnabledLang() {
        List<EnabledLang> langs = new ArrayList<>();
        for (String pair : System.getProperty(LANGS_PROPERTY, DEFAULT_LANGS).split(",")) {
            String[] parts = pair.split(":", 2);
            langs.add(new EnabledLang(parts[0].trim(), parts[1].trim()));
        }
        return langs;
    }
}

/*
 * Stand-in of the host platform's base class for edit form plug-ins.
 */
package kd.hr.hbp.formplugin.web;

import kd.bos.form.plugin.AbstractFormPlugin;

public class HRDataBaseEdit extends AbstractFormPlugin {

    public Object getModelVal(String key) {
        return getModel().getValue(key);
    }

    public void setModelVal(String key, Object value) {
        getModel().setValue(key, value);
    }
}

/*
 * Stand-in of the host platform's control: a key and the plug-ins that hear its clicks.
 */
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.plugin.AbstractFormPlugin;

public class Control {
    private final String key;
    private final List<AbstractFormPlugin> clickListeners = new ArrayList<>();

    public Control(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void addClickListener(AbstractFormPlugin listener) {
        clickListeners.add(listener);
    }

    /** Host side. */
    public List<AbstractFormPlugin> getClickListeners() {
        return clickListeners;
    }
}

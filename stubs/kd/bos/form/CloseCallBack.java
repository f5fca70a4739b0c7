/*
 * Stand-in of the host platform's close callback: the plug-in that hears a child form close.
 */
package kd.bos.form;

import kd.bos.form.plugin.AbstractFormPlugin;

public class CloseCallBack {
    private final AbstractFormPlugin plugin;
    private final String actionId;

    public CloseCallBack(AbstractFormPlugin plugin, String actionId) {
        this.plugin = plugin;
        this.actionId = actionId;
    }

    /** Host side. */
    public AbstractFormPlugin getPlugin() {
        return plugin;
    }

    /** Host side. */
    public String getActionId() {
        return actionId;
    }
}

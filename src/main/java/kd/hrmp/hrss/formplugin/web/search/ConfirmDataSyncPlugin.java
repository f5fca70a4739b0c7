/*
 * Confirmation dialog plugin that listens to its two buttons and, on either click, returns the
 * clicked control's key to the parent view and closes.
 */
package kd.hrmp.hrss.formplugin.web.search;

import java.util.EventObject;

import kd.bos.form.control.Control;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;

/**
 * 分析器变更后确认是否同步数据：返回所点按钮（nosync 暂不同步，syncdata 立即同步）并关闭
 */
public class ConfirmDataSyncPlugin extends HRDynamicFormBasePlugin {
    private static final String BTN_NO_SYNC = "nosync";
    private static final String BTN_SYNC_DATA = "syncdata";

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        addClickListeners(BTN_NO_SYNC, BTN_SYNC_DATA);
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        // The data is handed back before close, so the parent receives nosync or syncdata when the
        // dialog ends.
        getView().returnDataToParent(((Control) evt.getSource()).getKey());
        getView().close();
    }
}

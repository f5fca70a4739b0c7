/*
 * Dialog plugin for choosing a group. When the doselect operation runs, it returns the primary key
 * of the chosen `selectgroup` to the parent, or nothing when no group is chosen.
 * `FilterEntryEditPlugin` reads that reply as a Long and writes it to its selected rows.
 */
package kd.hrmp.hrss.formplugin.web.search.scene;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;

/**
 * 选择分组单据插件
 *
 */
public final class SelectGroupFormPlugin extends HRDynamicFormBasePlugin {

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate fo = (FormOperate) args.getSource();
        String operateKey = fo.getOperateKey();
        if ("doselect".equalsIgnoreCase(operateKey)) {
            DynamicObject dyo = (DynamicObject) this.getModel().getValue("selectgroup");
            if (dyo != null) {
                this.getView().returnDataToParent(dyo.getPkValue());
            }
        }
    }
}

/*
 * Handles the secondary filter entry grid of a search scene. On save it blocks the operation when
 * grouping is enabled and any entry has no group. The batchsetgroup operation needs selected rows;
 * it opens the `hrss_selectgroup` modal and always cancels itself. The group primary key that
 * comes back in `closedCallBack` is written into the `group` column of each row still selected.
 */
package kd.hrmp.hrss.formplugin.web.search.scene;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.operate.FormOperate;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hrmp.hrss.common.constants.search.SearchSceneConstants;

/**
 * 过滤条件设置-二次过滤条件列表单据插件
 *
 */
public final class FilterEntryEditPlugin extends HRDataBaseEdit implements SearchSceneConstants, TreeNodeClickListener {

    @Override
    public void closedCallBack(ClosedCallBackEvent event) {
        super.closedCallBack(event);
        String actionId = event.getActionId();
        // The reply is a group primary key of type Long. Rows are read from the grid's selection
        // at callback time, so with rows 0 and 2 selected, both get the returned group; a null
        // reply changes nothing.
        if (actionId.equals("action_batchsetgroup")) {
            Long returnData = (Long) event.getReturnData();
            if (returnData != null) {
                EntryGrid entryGrid = this.getView().getControl("filterentryentity");
                int[] selectRows = entryGrid.getSelectRows();
                for (int selectRow : selectRows) {
                    this.getModel().setValue("group", returnData, selectRow);
                }
            }
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate fo = (FormOperate) args.getSource();
        String operateKey = fo.getOperateKey();
        // A failed group check cancels the save, and `checkFilterGrp` has already shown the
        // reason.
        if ("save".equalsIgnoreCase(operateKey)) {
            if (!this.checkFilterGrp()) {
                args.setCancel(true);
            }
        } else if (operateKey.equals("batchsetgroup")) {
            EntryGrid entryGrid = this.getView().getControl("filterentryentity");
            int[] selectRows = entryGrid.getSelectRows();
            // Without a selected row there is nothing to assign, so the user gets a tip and the
            // operation stops.
            if (selectRows.length == 0) {
                this.getView().showTipNotification(
                    ResManager.loadKDString("请选择二次过滤条件。", "FilterEntryEditPlugin_1", "hrmp-hrss-formplugin", new Object[0]));
                args.setCancel(true);
                return;
            }
            // The operation is cancelled in every case, because the real assignment happens in
            // `closedCallBack` once the dialog returns.
            this.openBatchSelectGroupForm();
            args.setCancel(true);
        }
    }

    /**
     * 检查是否启用分组设置，如果启用了分组设置，过滤条件中所有条件都应有所属分组
     *
     * @return 是否有效
     */
    private boolean checkFilterGrp() {
        Boolean filterGrpEnable = (Boolean) this.getModel().getValue("filtergrpenable");
        // With grouping switched off, entries may have no group and saving is always allowed.
        if (!filterGrpEnable) {
            return true;
        }
        DynamicObjectCollection filterEntryDyoColl = this.getModel().getEntryEntity("filterentryentity");
        boolean complete = true;
        List<String> errorFieldTitleList = new ArrayList<>(10);
        // Every entry whose group is null adds its field name to the list; for example, entries
        // "Name" and "Dept" both without a group make the message list "Name、Dept".
        for (DynamicObject dynamicObject : filterEntryDyoColl) {
            if (Objects.isNull(dynamicObject.get("group"))) {
                complete = false;
                errorFieldTitleList.add(dynamicObject.getString("fieldname"));
            }
        }
        if (!complete) {
            // The field names are joined with "、" into the localized message's single %s
            // placeholder, formatted with `Locale.ROOT`.
            String errorMsg = String.format(Locale.ROOT,
                ResManager.loadKDString("“%s”所属分组为空，请设置分组后再保存。", "FilterEntryEditPlugin_2", "hrmp-hrss-formplugin",
                    new Object[0]), String.join("、", errorFieldTitleList));
            this.getView().showTipNotification(errorMsg);
        }
        return complete;
    }

    private void openBatchSelectGroupForm() {
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("hrss_selectgroup");
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        // The callback id "action_batchsetgroup" routes the dialog's reply to the group-assignment
        // branch of `closedCallBack`.
        showParameter.setCloseCallBack(new CloseCallBack(this, "action_batchsetgroup"));
        this.getView().showForm(showParameter);
    }
}

/*
 * Lets the user pick a target field and a position for ordering, then hands both back to the form
 * that opened it. Clicking the field text box opens the `hrss_searchfieldsel` dialog as a modal,
 * and its reply fills `fieldchoose` and `selpk`. Clicking OK only sets a page-cache flag.
 * `beforeClosed` then checks that flag and returns `selpk` and `position` to the parent when both
 * are filled in.
 */
package kd.hrmp.hrss.formplugin.web.search.scene;

import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.TextEdit;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/**
 * 字段排序
 */
public final class FieldOrderFormPlugin extends HRDataBaseEdit {
    /**
     * Page-cache key holding "1" once OK has been clicked; `beforeClosed` reads it and then
     * removes it.
     */
    private static final String SAVE_CLOSE = "saveClose";

    @Override
    public void registerListener(EventObject eventObject) {
        super.registerListener(eventObject);
        // Both the OK button and the text edit are registered so that clicks on either reach
        // `beforeClick`.
        Button btnOk = this.getView().getControl("btnok");
        btnOk.addClickListener(this);
        TextEdit textEdit = this.getControl("fieldchoose");
        textEdit.addClickListener(this);
    }

    @Override
    public void beforeClick(BeforeClickEvent evt) {
        super.beforeClick(evt);
        String itemKey = ((Control) evt.getSource()).getKey();
        if (HRStringUtils.equals("btnok", itemKey)) {
            // Only marks the confirmation here; the returned data is built later in
            // `beforeClosed`, when the form actually closes.
            getView().getPageCache().put(SAVE_CLOSE, "1");
        } else if (HRStringUtils.equals("fieldchoose", itemKey)) {
            // 展示字段选择
            FormShowParameter showParameter = this.getView().getFormShowParameter();
            FormShowParameter formShowParameter = new FormShowParameter();
            formShowParameter.setFormId("hrss_searchfieldsel");
            // Passes this form's own custom parameters through unchanged, so the selection dialog
            // receives the same input this form was given.
            formShowParameter.setCustomParams(showParameter.getCustomParams());
            // The action id "scene_field_sel" is how `closedCallBack` recognises this dialog's
            // reply.
            formShowParameter.setCloseCallBack(new CloseCallBack(this, "scene_field_sel"));
            formShowParameter.getOpenStyle().setShowType(ShowType.Modal);
            this.getView().showForm(formShowParameter);
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent event) {
        String actionId = event.getActionId();
        if (actionId.equals("scene_field_sel")){
            Map<String, Object> returnMap = (Map<String, Object>) event.getReturnData();
            // A null or empty reply, such as a dialog closed without confirming, leaves the
            // current values untouched.
            if (CollectionUtils.isEmpty(returnMap)) {
                return;
            }
            Long targetField = (Long)returnMap.get("selpk");
            String targetFieldTitle = (String) returnMap.get("title");
            // The title is shown in the text box, while the primary key goes into `selpk`, which
            // `beforeClosed` sends back.
            getModel().setValue("fieldchoose",targetFieldTitle);
            getModel().setValue("selpk",targetField);
            this.getView().updateView();
        }
    }
    @Override
    public void beforeClosed(BeforeClosedEvent e) {
        super.beforeClosed(e);
        String saveClose = getView().getPageCache().get(SAVE_CLOSE);
        if ("1".equals(saveClose)) {
            // Clearing the flag first means a later close without OK returns nothing.
            getView().getPageCache().remove(SAVE_CLOSE);
            HashMap<Object, Object> returnData = Maps.newHashMapWithExpectedSize(16);
            Long pkVal = (Long)this.getModelVal("selpk");
            String position = (String)this.getModelVal("position");
            // Nothing is returned unless both values are set; for example, `selpk` 0 or an empty
            // `position` ends the close without sending data to the parent.
            if(pkVal == null || pkVal == 0L || HRStringUtils.isEmpty(position)){
                return;
            }
            returnData.put("fieldchoose", pkVal);
            returnData.put("position",position);
            getView().returnDataToParent(returnData);
        }

    }
}

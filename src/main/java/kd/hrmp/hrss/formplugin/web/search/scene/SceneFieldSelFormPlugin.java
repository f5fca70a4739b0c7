/*
 * Shows a list of scene fields and returns the one the user picks. `afterCreateNewData` reads the
 * JSON custom parameter `all_scene_entry` and fills the `entryentity` grid with name, alias and
 * id. On OK, `click` returns the id and name of the first selected row as `selpk` and `title`,
 * then closes the form. Those are the keys `FieldOrderFormPlugin` reads.
 */
package kd.hrmp.hrss.formplugin.web.search.scene;

import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

public class SceneFieldSelFormPlugin extends HRDataBaseEdit {
    @Override
    public void registerListener(EventObject e) {
        Button btnOk = this.getView().getControl("btnok");
        btnOk.addClickListener(this);
    }

    @Override
    public void click(EventObject evt) {
        String key = ((Control) evt.getSource()).getKey();
        if("btnok".equals(key)){
            HashMap<Object, Object> returnData = Maps.newHashMapWithExpectedSize(16);
            EntryGrid entryGrid = this.getControl("entryentity");
            int[] selectRows = entryGrid.getSelectRows();
            // OK does nothing but show a tip until at least one row is selected.
            if (selectRows == null || selectRows.length == 0) {
                this.getView().showTipNotification(
                    ResManager.loadKDString("请选择一个字段。", "SceneFieldSelFormPlugin_0", "hrmp-hrss-formplugin", new Object[0]));
                return;
            }
            // Only the first selected row is used; selecting rows 1 and 3 returns row 1's `datapk`
            // and `fieldname`.
            returnData.put("selpk", getModel().getValue("datapk",selectRows[0]));
            returnData.put("title", getModel().getValue("fieldname",selectRows[0]));
            getView().returnDataToParent(returnData);
            getView().close();
        }
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        FormShowParameter showParameter = this.getView().getFormShowParameter();
        // The parameter is expected to be a JSON array of objects carrying name, alias and id;
        // when it is missing or empty, the grid stays empty.
        String  fieldJson = (String) showParameter.getCustomParam("all_scene_entry");
        if (HRStringUtils.isEmpty(fieldJson)) {
            return;
        }
        List<Map<String, Object>> selSceneField = (List<Map<String, Object>>) SerializationUtils.fromJsonString(fieldJson,
            List.class);
        // Rows are created and filled between `beginInit` and `endInit`, so the values are loaded
        // as initial data rather than as user edits.
        this.getModel().beginInit();
        if (!selSceneField.isEmpty()) {
            // Creates all rows in one call; `indexArr[i]` is the grid row for the i-th list item,
            // so the values below line up with their source entries.
            int[] indexArr = this.getModel().batchCreateNewEntryRow("entryentity", selSceneField.size());
            for (int i = 0; i < selSceneField.size(); i++) {
                Map<String, Object> dataRow = selSceneField.get(i);
                getModel().setValue("fieldname", dataRow.get("name"), indexArr[i]);
                getModel().setValue("fieldalias", dataRow.get("alias"), indexArr[i]);
                getModel().setValue("datapk", dataRow.get("id"), indexArr[i]);
            }
        }
        getModel().endInit();
        // Refreshes only the entry grid so the rows filled in during init appear.
        this.getView().updateView("entryentity");
    }
}

/*
 * Covers the search scene forms: field ordering with its field chooser dialog, filter entries with
 * their groups, the label tree picker, field definitions filled from base data, deleting scenes
 * together with their controls, and the scene preview. Test records are saved through
 * BusinessDataServiceHelper, and reset clears them after each test.
 */
package kd.hrmp.hrss.formplugin.web.search.scene;

import static kd.hrmp.hrss.formplugin.web.TestForms.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.FormModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class SceneFormsTest {
    /**
     * The field list given to the field order form as JSON, where each field has a name, an alias
     * and a numeric id.
     */
    private static final String FIELDS = "[{\"name\":\"姓名\",\"alias\":\"xm\",\"id\":11},{\"name\":\"部门\",\"alias\":\"bm\",\"id\":12}]";

    @AfterEach
    void reset() {
        BusinessDataServiceHelper.clear();
    }

    /**
     * Builds a record from key, value pairs, saves it, and returns it with the primary key it
     * received on save.
     */
    private static DynamicObject record(String entity, Object... values) {
        DynamicObject record = new DynamicObject();
        for (int i = 0; i < values.length; i += 2) {
            record.set((String) values[i], values[i + 1]);
        }
        BusinessDataServiceHelper.save(entity, record);
        return record;
    }

    /** Opens the field order form and chooses the second field in its dialog. */
    private static FormView chooseField() {
        // The field list reaches the form as the custom parameter all_scene_entry.
        FormView view = open("hrss_fieldorder", "all_scene_entry", FIELDS);
        view.click("fieldchoose");
        FormView dialog = view.getChild();
        assertEquals(ShowType.Modal, dialog.getFormShowParameter().getOpenStyle().getShowType());
        assertEquals("bm", dialog.getModel().getValue("fieldalias", 1));
        dialog.click("btnok");
        // OK with no row selected is refused with a tip and leaves the dialog open.
        assertEquals(List.of("请选择一个字段。"), dialog.getTips());
        dialog.<EntryGrid>getControl("entryentity").selectRows(1);
        dialog.click("btnok");
        assertTrue(dialog.isClosed());
        // The chosen row's name fills fieldchoose, while the form's return data later carries its
        // id, 12.
        assertEquals("部门", view.getModel().getValue("fieldchoose"));
        return view;
    }

    @Test
    void fieldOrderReturnsTheChosenFieldAndPosition() {
        FormView view = chooseField();
        view.getModel().setValue("position", "before");
        view.click("btnok");
        view.close();
        // Return data holds the chosen field's id as a long together with the position, and is set
        // only after OK.
        assertEquals(Map.of("fieldchoose", 12L, "position", "before"), view.getReturnData());
    }

    @Test
    void fieldOrderReturnsNothingWithoutOkOrPosition() {
        FormView noOk = chooseField();
        noOk.getModel().setValue("position", "before");
        noOk.close();
        // Closing without OK returns nothing even when a position is set.
        assertNull(noOk.getReturnData());
        FormView noPosition = chooseField();
        noPosition.click("btnok");
        noPosition.close();
        // OK without a position also returns nothing.
        assertNull(noPosition.getReturnData());
    }

    @Test
    void filterEntriesGetGroupsAndNeedThemWhenGroupingIsOn() {
        FormView view = open("hrss_filterentry");
        FormModel model = view.getModel();
        for (String name : new String[] {"A", "B", "C"}) {
            model.setValue("fieldname", name, model.createNewEntryRow("filterentryentity"));
        }
        view.invokeOperation("batchsetgroup");
        // Batch group setting needs selected rows and shows a tip otherwise.
        assertEquals(List.of("请选择二次过滤条件。"), view.getTips());
        view.<EntryGrid>getControl("filterentryentity").selectRows(0, 2);
        view.invokeOperation("batchsetgroup");
        FormView dialog = view.getChild();
        dialog.invokeOperation("doselect");
        // doselect with no group chosen returns nothing and leaves the dialog open.
        assertNull(dialog.getReturnData());
        dialog.getModel().setValue("selectgroup", record("hrss_filtergroup", "name", "G"));
        dialog.invokeOperation("doselect");
        dialog.close();
        Object group = BusinessDataServiceHelper.records("hrss_filtergroup").get(0).getPkValue();
        // Only the selected rows 0 and 2 receive the group, and row 1 stays empty.
        assertEquals(group, model.getValue("group", 0));
        assertNull(model.getValue("group", 1));
        assertEquals(group, model.getValue("group", 2));

        model.setValue("filtergrpenable", true);
        // After deleting row 0 the rows are B with no group and C with a group, and the new row D
        // at index 2 has no group.
        model.deleteEntryRow("filterentryentity", 0);
        model.createNewEntryRow("filterentryentity");
        model.setValue("fieldname", "D", 2);
        assertFalse(view.invokeOperation("save").isSuccess());
        // With grouping on, the rows without a group are named in order joined by 、; the tip is at
        // index 1 because the earlier batch tip is still listed.
        assertEquals("“B、D”所属分组为空，请设置分组后再保存。", view.getTips().get(1));
        assertTrue(BusinessDataServiceHelper.records("hrss_filterentry").isEmpty());
        model.setValue("filtergrpenable", false);
        assertTrue(view.invokeOperation("save").isSuccess());
    }

    @Test
    void labelTreeChecksItsNodesAndReturnsThem() {
        String tree = "{\"id\":\"root\",\"checkable\":true,\"children\":[{\"id\":\"a\",\"parentid\":\"root\","
            + "\"checkable\":true,\"children\":[{\"id\":\"a1\",\"parentid\":\"a\",\"checkable\":true}]},"
            + "{\"id\":\"b\",\"parentid\":\"root\",\"checkable\":false}]}";
        FormView view = open("hrss_searchlabeltree", "labelTreeNodes", tree, "isFields", true);
        view.click("btnok");
        assertTrue(view.isClosed());
        List<Map<String, Object>> checked = (List<Map<String, Object>>) ((Map<?, ?>) view.getReturnData()).get("labelReturn");
        // The return lists nodes a and a1 under labelReturn, leaving out root and the
        // non-checkable b.
        assertEquals(List.of("a", "a1"), checked.stream().map(node -> node.get("id")).toList());

        FormView notFields = open("hrss_searchlabeltree", "labelTreeNodes", tree, "isFields", false);
        notFields.click("btnok");
        assertTrue(notFields.isClosed());
        // With isFields false, OK closes the tree without return data, and so does cancel.
        assertNull(notFields.getReturnData());
        FormView cancelled = open("hrss_searchlabeltree", "labelTreeNodes", tree, "isFields", true);
        cancelled.click("btncancel");
        assertTrue(cancelled.isClosed());
        assertNull(cancelled.getReturnData());
    }

    @Test
    void fieldDefinitionCopiesTheBaseDataField() {
        FormView view = open("hrss_searchpageconfig");
        view.getModel().setValue("basedatafield", record("hrss_basedatafield", "number", "N1", "name", "名称"));
        // Clearing the base data field afterwards leaves the copied number and name in place.
        view.getModel().setValue("basedatafield", null);
        assertEquals("N1", view.getModel().getValue("number"));
        assertEquals("名称", view.getModel().getValue("name"));
    }

    @Test
    void deletingSchemesRemovesTheirControls() {
        Object[] schemes = new Object[3];
        for (int i = 0; i < schemes.length; i++) {
            schemes[i] = record("hrss_searchscene", "name", "S" + i).getPkValue();
            record("hrss_scenecontrol", "scene", schemes[i]);
        }
        FormView list = open("hrss_searchscene");
        list.getSelectedRows().add(new ListSelectedRow(schemes[0]));
        list.getSelectedRows().add(new ListSelectedRow(schemes[2]));
        // Deleting scenes 0 and 2 also removes their control records, so only scene 1 and its
        // control remain.
        list.invokeOperation("delete");
        assertEquals(List.of(schemes[1]), BusinessDataServiceHelper.records("hrss_searchscene").stream()
            .map(DynamicObject::getPkValue).toList());
        assertEquals(List.of(schemes[1]), BusinessDataServiceHelper.records("hrss_scenecontrol").stream()
            .map(row -> row.get("scene")).toList());
    }

    @Test
    void previewHandsTheSchemeToTheCustomControl() {
        FormView view = open("hrss_searchscenepre", "searchSceneVO", "[{\"id\":1}]", "searchSet", Map.of("k", "v"));
        // The preview hands the scene list and settings to the custom control under cusParam_
        // keys, along with a preview flag set to true.
        assertEquals(Map.of("cusParam_preview", true, "cusParam_sceneList", "[{\"id\":1}]",
            "cusParam_seaSetMap", Map.of("k", "v")), view.<CustomControl>getControl("customcontrolap").getData());
    }
}

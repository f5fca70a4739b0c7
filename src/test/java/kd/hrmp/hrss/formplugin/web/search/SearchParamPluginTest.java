/*
 * Tests the HR smart search parameter form. Its analyzer entry gets one row per enabled language,
 * the analyzer options come from what the HR search server accepts, the GPT source field follows
 * enablegpt, and saving changed analyzers asks whether to sync data first. Saving also leaves a
 * single stored record, and the entry rows can't be added, deleted or copied. reset clears stored
 * records and both properties after each test.
 */
package kd.hrmp.hrss.formplugin.web.search;

import static kd.hrmp.hrss.formplugin.web.TestForms.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hrmp.hrss.formplugin.web.TestSearchServer;

class SearchParamPluginTest {
    private static final String FORM = "hrss_searchparam";

    @AfterEach
    void reset() {
        BusinessDataServiceHelper.clear();
        System.clearProperty("elasticsearch.server.hr");
        System.clearProperty("inte.enabled.langs");
    }

    /**
     * Flattens the esanalyzer rows into language|index analyzer|search analyzer; strings for one
     * compact comparison.
     */
    private static String rows(FormView view) {
        StringBuilder sb = new StringBuilder();
        for (DynamicObject row : view.getModel().getEntryEntity("esanalyzer")) {
            sb.append(row.get("language")).append('|').append(row.get("idxanalyzer")).append('|')
                .append(row.get("schanalyzer")).append(';');
        }
        return sb.toString();
    }

    /**
     * Lists the idxanalyzer combo items as value=caption strings.
     */
    private static List<String> options(FormView view) {
        ComboEdit combo = view.getControl("idxanalyzer");
        return combo.getComboItems().stream().map(item -> item.getValue() + "=" + item.getCaption()).toList();
    }

    @Test
    void newFormShowsOneStandardRowPerLanguage() {
        // Enabled languages are given as code:name pairs separated by commas, and the row order
        // follows this list.
        System.setProperty("inte.enabled.langs", "zh_CN:简体中文,en_US:English");
        FormView view = open(FORM);
        assertEquals("HR智能搜索参数配置", view.getFormShowParameter().getCaption());
        // A new record gets one row for each enabled language, with standard for both analyzers.
        assertEquals("zh_CN|standard|standard;en_US|standard|standard;", rows(view));
        assertTrue(view.getLockedKeys().contains("language"));
        assertTrue(view.getHiddenKeys().contains("gpttype"));
        // With no server configured only standard is offered, and its caption is the bare name.
        assertEquals(List.of("standard=standard"), options(view));
        ComboEdit language = view.getControl("language");
        assertEquals("en_US", language.getComboItems().get(1).getValue());
    }

    @Test
    void analyzerOptionsAreThoseTheServerAccepts() throws Exception {
        // The embedded server loads only the common analysis plugin, so built-in analyzers are
        // offered with name - description captions while the ik_ ones are refused.
        try (TestSearchServer server = new TestSearchServer()) {
            System.setProperty("elasticsearch.server.hr", "ip=127.0.0.1\nport=" + server.getPort());
            List<String> options = options(open(FORM));
            assertTrue(options.contains("whitespace=whitespace - 按空格切分"), options.toString());
            assertTrue(options.contains("standard=standard - 标准分词"), options.toString());
            assertFalse(options.stream().anyMatch(option -> option.startsWith("ik_")), options.toString());
        }
        // A port with nothing listening falls back to the standard-only list.
        System.setProperty("elasticsearch.server.hr", "ip=127.0.0.1\nport=" + TestSearchServer.freePort());
        assertEquals(List.of("standard=standard"), options(open(FORM)));
    }

    @Test
    void storedRecordIsEditedAndItsRowsFollowTheEnabledLanguages() {
        DynamicObject stored = new DynamicObject();
        DynamicObjectCollection entries = new DynamicObjectCollection();
        // The stored rows hold fr_FR, which is not enabled, and zh_CN with non-default analyzers.
        for (String[] values : new String[][] {{"fr_FR", "simple", "simple"}, {"zh_CN", "whitespace", "keyword"}}) {
            DynamicObject row = new DynamicObject();
            row.set("language", values[0]);
            row.set("idxanalyzer", values[1]);
            row.set("schanalyzer", values[2]);
            entries.add(row);
        }
        stored.set("esanalyzer", entries);
        stored.set("enablegpt", true);
        stored.set("gpttype", "openai");
        BusinessDataServiceHelper.save(FORM, stored);
        System.setProperty("inte.enabled.langs", "zh_CN:简体中文,en_US:English");

        FormView view = open(FORM);
        assertEquals(OperationStatus.EDIT, view.getFormShowParameter().getStatus());
        assertEquals(stored.getPkValue(), view.getModel().getDataEntity().getPkValue());
        // Rows are rebuilt from the enabled languages: fr_FR is dropped, zh_CN keeps its stored
        // analyzers, and en_US is added with standard.
        assertEquals("zh_CN|whitespace|keyword;en_US|standard|standard;", rows(view));
        // The GPT source is shown because the stored record has enablegpt set.
        assertFalse(view.getHiddenKeys().contains("gpttype"));
        // the rebuilt rows are the baseline: saving them needs no confirmation
        assertTrue(view.invokeOperation("save").isSuccess());
        // No child view means that no confirmation dialog was opened.
        assertNull(view.getChild());
    }

    @Test
    void gptTypeFollowsEnableGptAndIsRequiredOnSave() {
        FormView view = open(FORM);
        view.getModel().setValue("enablegpt", true);
        assertFalse(view.getHiddenKeys().contains("gpttype"));
        view.getModel().setValue("enablegpt", false);
        assertTrue(view.getHiddenKeys().contains("gpttype"));

        view.getModel().setValue("enablegpt", true);
        // Enabling GPT without a source blocks the save with a tip and stores nothing.
        assertFalse(view.invokeOperation("save").isSuccess());
        assertEquals(List.of("启用GPT时，GPT来源不能为空"), view.getTips());
        assertTrue(BusinessDataServiceHelper.records(FORM).isEmpty());

        view.getModel().setValue("gpttype", "openai");
        assertTrue(view.invokeOperation("save").isSuccess());
        assertEquals(1, BusinessDataServiceHelper.records(FORM).size());
    }

    @Test
    void changedAnalyzerAsksWhetherToSync() {
        FormView view = open(FORM);
        // Changing row 0's index analyzer away from the loaded value makes save stop and open the
        // confirmation dialog modally.
        view.getModel().setValue("idxanalyzer", "whitespace", 0);
        assertFalse(view.invokeOperation("save").isSuccess());
        FormView dialog = view.getChild();
        assertEquals("hrss_confirmdatasync", dialog.getFormShowParameter().getFormId());
        assertEquals(ShowType.Modal, dialog.getFormShowParameter().getOpenStyle().getShowType());
        assertTrue(BusinessDataServiceHelper.records(FORM).isEmpty());

        // Closing the dialog without pressing a button still stores nothing.
        dialog.close();
        assertTrue(BusinessDataServiceHelper.records(FORM).isEmpty());

        view.invokeOperation("save");
        // nosync stores the change without opening anything else.
        view.getChild().click("nosync");
        assertEquals("whitespace", BusinessDataServiceHelper.records(FORM).get(0)
            .getDynamicObjectCollection("esanalyzer").get(0).get("idxanalyzer"));
        // the snapshot is refreshed, so saving again stores at once
        assertTrue(view.invokeOperation("save").isSuccess());

        // Changing the search analyzer of row 1 also counts as a change and brings the dialog up
        // again.
        view.getModel().setValue("schanalyzer", "keyword", 1);
        view.invokeOperation("save");
        // syncdata stores the change and then opens the sync scheme list in a new main tab.
        view.getChild().click("syncdata");
        FormView list = view.getChild();
        assertEquals("hrss_essyncscheme", list.getFormShowParameter().getFormId());
        assertEquals(ShowType.MainNewTabPage, list.getFormShowParameter().getOpenStyle().getShowType());
        assertEquals("keyword", BusinessDataServiceHelper.records(FORM).get(0)
            .getDynamicObjectCollection("esanalyzer").get(1).get("schanalyzer"));
    }

    @Test
    void saveKeepsOnlyThisRecord() {
        FormView view = open(FORM);
        // Two other records exist before the save, and saving removes them, keeping only the
        // form's own record.
        BusinessDataServiceHelper.save(FORM, new DynamicObject());
        BusinessDataServiceHelper.save(FORM, new DynamicObject());
        assertTrue(view.invokeOperation("save").isSuccess());
        List<DynamicObject> records = BusinessDataServiceHelper.records(FORM);
        assertEquals(1, records.size());
        assertEquals(view.getModel().getDataEntity().getPkValue(), records.get(0).getPkValue());
    }

    @Test
    void entryRowOperationsAreRefused() {
        FormView view = open(FORM);
        for (String operation : new String[] {"newentryrow", "deleteentryrow", "copyentryrow"}) {
            // Each entry row operation is refused, leaving the two rows that the new form started
            // with.
            assertFalse(view.invokeOperation(operation).isSuccess(), operation);
        }
        assertEquals(2, view.getModel().getEntryRowCount("esanalyzer"));
    }
}

/*
 * Exercises the prompt configuration and GPT demo forms from end to end. Prompts are saved through
 * the hrss_gptconfig form and handed to the demo forms by record, and the tests check the text
 * that appears in their result fields. The expected values assume the platform answers with the
 * prompt it was sent, and that it answers the label repository with the stored labels named in the
 * question.
 */
package kd.hrmp.hrss.formplugin.web.demo;

import static kd.hrmp.hrss.formplugin.web.TestForms.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.FormModel;
import kd.bos.form.FormView;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class GptFormsTest {

    @AfterEach
    void reset() {
        // Clears stored records after each test, so counts such as records(...).size() start from
        // empty.
        BusinessDataServiceHelper.clear();
    }

    /** Stores a prompt through the prompt config form and answers the stored record. */
    private static DynamicObject prompt(String text) {
        FormView config = open("hrss_gptconfig");
        // The number comes from the text's hash, so distinct prompts saved in one test get
        // distinct numbers.
        config.getModel().setValue("number", "P" + text.hashCode());
        config.getModel().setValue("name", "prompt");
        config.getModel().setValue("prompt", text);
        assertTrue(config.invokeOperation("save").isSuccess());
        // Reloads by the saved primary key, so callers get the stored record rather than the
        // form's model.
        return BusinessDataServiceHelper.loadSingle(config.getModel().getDataEntity().getPkValue(), "hrss_gptconfig");
    }

    @Test
    void promptConfigIsStored() {
        assertEquals("${input}", prompt("${input}").getString("prompt"));
        // Exactly one record is expected because every test starts with no records.
        assertEquals(1, BusinessDataServiceHelper.records("hrss_gptconfig").size());
    }

    @Test
    void promptDemoShowsTheFilterBuiltFromTheAnswer() {
        FormView view = open("hrss_promptdemo");
        FormModel model = view.getModel();
        // This prompt is the JSON that the answer is parsed from, and the demo fills ${input} and
        // ${wordlist} before asking.
        model.setValue("promptid", prompt("[{\"field\":\"name\",\"op\":\"=\",\"value\":\"${input}\"},"
            + "{\"field\":\"number\",\"op\":\"in\",\"value\":${wordlist}}]"));
        model.setValue("input", "张三");
        model.setValue("wordlist", "[{\"number\":\"001\"}]");
        view.invokeOperation("donothing");
        // The two answer conditions are and-ed in order: name = '张三', then number in the word
        // list, which parses into a list holding one map.
        assertEquals("name = '张三' AND number in [{number=001}]", model.getValue("result"));
    }

    @Test
    void labelDemoSyncsLabelsAndAsksInThreeWays() {
        for (String name : new String[] {"人才", "管理者", "新员工"}) {
            DynamicObject label = new DynamicObject();
            label.set("name", name);
            BusinessDataServiceHelper.save("hrss_label", label);
        }
        FormView view = open("hrss_labeldemo");
        FormModel model = view.getModel();
        // Syncing the three saved labels reports 3, both as plain text in result and as a
        // serialized HrApiResponse in hrssresult.
        view.invokeOperation("do_sync");
        assertEquals("3", model.getValue("result"));
        assertEquals("{\"success\":true,\"data\":3}", model.getValue("hrssresult"));

        model.setValue("input", "找管理者和新员工");
        model.setValue("promptid", prompt("问：${input}"));
        // userepo 1 asks the label repository, 0 fills ${labels} into the prompt, and 2 asks twice
        // with promptid and then promptid2.
        model.setValue("userepo", "1");
        view.invokeOperation("donothing");
        assertEquals("\"管理者\\n新员工\"", model.getValue("result"));

        model.setValue("userepo", "0");
        model.setValue("promptid", prompt("${input} 标签：${labels}"));
        view.invokeOperation("donothing");
        // The answer is the filled prompt shown as a JSON string, so the label array appears with
        // escaped quotes.
        assertEquals("\"找管理者和新员工 标签：[\\\"人才\\\",\\\"管理者\\\",\\\"新员工\\\"]\"", model.getValue("result"));

        model.setValue("promptid", prompt("一：${input}"));
        model.setValue("promptid2", prompt("二：${input}"));
        model.setValue("userepo", "2");
        view.invokeOperation("donothing");
        // The second prompt's ${input} receives the whole first answer, which nests the two
        // prefixes.
        assertEquals("\"二：一：找管理者和新员工\"", model.getValue("result"));
    }

    @Test
    void secondPromptIsShownOnlyForTheTwoStepAsk() {
        FormView view = open("hrss_labeldemo");
        view.getModel().setValue("userepo", "2");
        // promptid2 is shown only while userepo is 2 and hidden for the other choices.
        assertFalse(view.getHiddenKeys().contains("promptid2"));
        view.getModel().setValue("userepo", "1");
        assertTrue(view.getHiddenKeys().contains("promptid2"));
    }
}

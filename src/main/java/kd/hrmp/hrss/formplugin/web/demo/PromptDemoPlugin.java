/*
 * Demo form for HR smart search. On the donothing operation it takes the current record's prompt
 * id, input text and JSON word list. It passes them to SmartSearchGptService.getQFilterByGpt,
 * which turns the input into a query filter, and shows that filter's text in result. Other
 * operation keys, and afterBindData, leave the form unchanged.
 */
package kd.hrmp.hrss.formplugin.web.demo;

import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrss.business.domain.search.service.ai.SmartSearchGptService;

/**
 * @description HR智能搜索Demo表单页面
 */
@ExcludeFromJacocoGeneratedReport
public final class PromptDemoPlugin extends AbstractFormPlugin {
    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        AbstractOperate op = (AbstractOperate) args.getSource();
        // 判空在此省略
        String operateKey = op.getOperateKey();
        if (HRStringUtils.equals(operateKey, "donothing")) {
            DynamicObject curObj = this.getModel().getDataEntity();
            // 获取本体提示词
            DynamicObject prompt = curObj.getDynamicObject("promptid");
            long prId = prompt.getLong("id");
            // 获取输入信息
            String input = curObj.getString("input");
            // 获取预置词表
            String wordListStr = curObj.getString("wordlist");
            // wordlist must hold a JSON array of objects; each element is parsed as a
            // string-to-string map before being passed on.
            List<Map<String, String>> wordList = SerializationUtils.fromJsonStringToList(wordListStr, Map.class);
            // 尝试将输入的信息转化为意图
            QFilter qFilter = SmartSearchGptService.getQFilterByGpt(input, wordList, prId);

            // Only the filter's text form is shown; the filter is never run against data here.
            getModel().setValue("result", qFilter.toString());
        }
    }
}

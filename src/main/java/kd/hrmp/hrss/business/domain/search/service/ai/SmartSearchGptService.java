/*
 * Turns free text into a query filter by asking the GPT platform. A stored prompt is loaded, its
 * ${input} and ${wordlist} placeholders are filled, and the answer is parsed as a JSON list of
 * field, op and value objects that are and-ed together. fillPrompt is package-visible and is also
 * used by HRSSGptServiceImpl.
 */
package kd.hrmp.hrss.business.domain.search.service.ai;

import java.util.List;
import java.util.Map;

import kd.bos.ai.GptPlatform;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 智能搜索 GPT 服务：把输入转为查询条件
 */
public final class SmartSearchGptService {
    private static final String ENTITY_PROMPT = "hrss_gptconfig";
    private static final String FIELD_PROMPT = "prompt";
    private static final String VAR_INPUT = "${input}";
    private static final String VAR_WORD_LIST = "${wordlist}";
    private static final String KEY_FIELD = "field";
    private static final String KEY_OP = "op";
    private static final String KEY_VALUE = "value";

    private SmartSearchGptService() {
    }

    /**
     * 用提示词向 GPT 提问，把回答中的条件（field、op、value）以 and 连成一个过滤条件
     */
    public static QFilter getQFilterByGpt(String input, List<Map<String, String>> wordList, long promptId) {
        String prompt = fillPrompt(promptId, input).replace(VAR_WORD_LIST, SerializationUtils.toJsonString(wordList));
        // The answer must be a JSON array of objects, and each object becomes one condition.
        List<Map<String, Object>> conditions = SerializationUtils.fromJsonStringToList(GptPlatform.ask(prompt), Map.class);
        QFilter qFilter = null;
        for (Map<String, Object> condition : conditions) {
            QFilter filter = new QFilter((String) condition.get(KEY_FIELD), (String) condition.get(KEY_OP),
                condition.get(KEY_VALUE));
            // The first condition starts the chain and each later one is and-ed on, so answers a,
            // b, c give a AND b AND c; an empty array leaves the result null.
            qFilter = qFilter == null ? filter : qFilter.and(filter);
        }
        return qFilter;
    }

    /**
     * 读取提示词，并填入输入
     */
    static String fillPrompt(long promptId, String input) {
        // Loads the hrss_gptconfig record by id and replaces every ${input} in its prompt text
        // with the caller's input.
        return BusinessDataServiceHelper.loadSingle(promptId, ENTITY_PROMPT).getString(FIELD_PROMPT)
            .replace(VAR_INPUT, input);
    }
}

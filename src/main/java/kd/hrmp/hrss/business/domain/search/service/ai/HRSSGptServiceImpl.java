/*
 * Links HR labels to a GPT platform in two ways: label names can be pushed in batches into the
 * hrss_labels knowledge repository, or serialized straight into a prompt. Label names are read
 * fresh from hrss_label on each call. Prompts come from SmartSearchGptService.fillPrompt, which
 * loads the stored prompt text and fills ${input}. Each answer is wrapped in a successful
 * HrApiResponse.
 */
package kd.hrmp.hrss.business.domain.search.service.ai;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.ai.GptPlatform;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.hr.hbp.common.api.HrApiResponse;

/**
 * 标签 GPT 服务实现
 */
public class HRSSGptServiceImpl implements IHRSSGptService {
    private static final String ENTITY_LABEL = "hrss_label";
    private static final String FIELD_NAME = "name";
    private static final String REPO_LABELS = "hrss_labels";
    private static final String VAR_LABELS = "${labels}";

    @Override
    public HrApiResponse<Integer> syncLabelToGPT(int batchSize) {
        List<String> names = labelNames();
        // Cuts the names into consecutive slices, so 250 names with batchSize 100 give the slices
        // 0-100, 100-200 and 200-250, the last one shortened by Math.min.
        for (int from = 0; from < names.size(); from += batchSize) {
            GptPlatform.addDocs(REPO_LABELS, names.subList(from, Math.min(from + batchSize, names.size())));
        }
        // Reports the number of names read, not the number of batches sent.
        return HrApiResponse.success(names.size());
    }

    @Override
    public HrApiResponse<String> getLabelRelInfoByParam(String input, long promptId) {
        // After ${input} is filled, the whole label list replaces ${labels} as a JSON array of
        // names.
        String prompt = SmartSearchGptService.fillPrompt(promptId, input)
            .replace(VAR_LABELS, SerializationUtils.toJsonString(labelNames()));
        return HrApiResponse.success(GptPlatform.ask(prompt));
    }

    @Override
    public HrApiResponse<String> getLabelRelInfoByRepo(String input, long promptId) {
        return HrApiResponse.success(GptPlatform.askRepo(REPO_LABELS, SmartSearchGptService.fillPrompt(promptId, input)));
    }

    @Override
    public HrApiResponse<String> getLabelRelInfoByParamTwice(String input, long promptId, long secondPromptId) {
        // The first answer's data becomes the input of the second prompt, so ${input} there
        // receives the whole first answer; labels are read again for each of the two asks.
        return getLabelRelInfoByParam(getLabelRelInfoByParam(input, promptId).getData(), secondPromptId);
    }

    private static List<String> labelNames() {
        return QueryServiceHelper.query(ENTITY_LABEL, FIELD_NAME, null).stream().map(label -> label.getString(FIELD_NAME))
            .collect(Collectors.toList());
    }
}

package kd.hrmp.hrss.business.domain.search.service.ai;

import kd.hr.hbp.common.api.HrApiResponse;

/**
 * 标签 GPT 服务
 */
public interface IHRSSGptService {

    /**
     * 把全部标签名按批加入 GPT 的标签知识库，返回标签数
     */
    HrApiResponse<Integer> syncLabelToGPT(int batchSize);

    /**
     * 用填入输入与标签的提示词提问
     */
    HrApiResponse<String> getLabelRelInfoByParam(String input, long promptId);

    /**
     * 用填入输入的提示词向标签知识库提问
     */
    HrApiResponse<String> getLabelRelInfoByRepo(String input, long promptId);

    /**
     * 先用第一个提示词提问，再以其回答为输入用第二个提示词提问
     */
    HrApiResponse<String> getLabelRelInfoByParamTwice(String input, long promptId, long secondPromptId);
}

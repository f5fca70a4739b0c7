/*
 * Form controller for trying out label features. On the do_sync operation it asks the hrss service
 * IHRSSGptService to sync labels. On donothing it reads the prompt, input and userepo fields from
 * the current record and calls one of three IHRSSGptService query methods, chosen by userepo. Each
 * call goes through HRMServiceHelper.invokeHRMPService, and its HrApiResponse is written back
 * twice: the payload alone as JSON into result, and the whole response as JSON into hrssresult.
 * propertyChanged shows the second prompt field promptid2 only while userepo is 2, which is the
 * branch that reads it.
 */
package kd.hrmp.hrss.formplugin.web.demo;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.api.HrApiResponse;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * @description 标签功能试验用表单控制器
 */
@ExcludeFromJacocoGeneratedReport
public final class LabelDemoPlugin extends AbstractFormPlugin {

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        // 判空在此省略
        AbstractOperate op = (AbstractOperate) args.getSource();
        // The operate key picks the branch below; any other key leaves the form untouched.
        String operateKey = op.getOperateKey();
        // The single argument 1000 is passed to syncLabelToGPT as it stands.
        if (HRStringUtils.equals(operateKey, "do_sync")) {
            // 手动触发标签知识库同步
            HrApiResponse<String> resp = (HrApiResponse<String>) HRMServiceHelper.invokeHRMPService("hrss",
                    "IHRSSGptService", "syncLabelToGPT", new Object[] {1000});
            // result holds only the payload, while hrssresult keeps the full response envelope, so
            // the data and the call's status can both be inspected on the form.
            getModel().setValue("result", SerializationUtils.toJsonString(resp.getData()));
            getModel().setValue("hrssresult", SerializationUtils.toJsonString(resp));
        } else if (HRStringUtils.equals(operateKey, "donothing")) {
            DynamicObject curObj = this.getModel().getDataEntity();
            // 获取本体提示词
            DynamicObject prompt = curObj.getDynamicObject("promptid");
            // The prompt's id, not the record itself, is what the service receives, so a prompt
            // must be selected before this operation runs.
            long prId = prompt.getLong("id");
            // 获取输入信息
            String input = curObj.getString("input");
            // 是否使用知识库
            String useRepo = curObj.getString("userepo");
            // useRepo selects the service method: 1 queries through the label knowledge base, 2
            // runs a two-question pipeline with a second prompt, and any other value, empty
            // included, asks directly with one prompt.
            HrApiResponse<String> resp;
            if ("1".equals(useRepo)) {
                // 通过标签知识库查询相关信息
                resp = (HrApiResponse<String>) HRMServiceHelper.invokeHRMPService("hrss",
                        "IHRSSGptService", "getLabelRelInfoByRepo", new Object[] {input, prId});
            } else if ("2".equals(useRepo)) {
                // 进行两次提问pipeline，测试一下效果
                DynamicObject prompt2 = curObj.getDynamicObject("promptid2");
                // promptid2 is read only in this branch; propertyChanged makes it visible as soon
                // as userepo becomes 2, so it can be filled first.
                long prId2 = prompt2.getLong("id");
                resp = (HrApiResponse<String>) HRMServiceHelper.invokeHRMPService("hrss",
                        "IHRSSGptService", "getLabelRelInfoByParamTwice", new Object[] {input, prId, prId2});
            } else {
                // 直接提问，使用gpt自身理解能力
                resp = (HrApiResponse<String>) HRMServiceHelper.invokeHRMPService("hrss",
                        "IHRSSGptService", "getLabelRelInfoByParam", new Object[] {input, prId});
            }
            getModel().setValue("result", SerializationUtils.toJsonString(resp.getData()));
            getModel().setValue("hrssresult", SerializationUtils.toJsonString(resp));
        }
    }
    
    /**
     * Only userepo changes are handled; the first entry of the change set supplies the new value,
     * and updateView pushes the new visibility of promptid2 to the page at once.
     */
    public void propertyChanged(PropertyChangedArgs pca) {
        ChangeData change = pca.getChangeSet()[0];
        if (pca.getProperty().getName().equals("userepo")) {
            // 进行两次提问pipeline，测试一下效果
            if ("2".equals(change.getNewValue())) {
                getView().setVisible(true, "promptid2");
            } else {
                getView().setVisible(false, "promptid2");
            }
            getView().updateView("promptid2");
        }
    }
}

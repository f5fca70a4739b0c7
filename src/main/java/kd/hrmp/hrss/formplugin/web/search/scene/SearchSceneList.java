/*
 * List plugin for advanced-search schemes. After the delete operation ran, it passes the primary
 * keys of the schemes that it deleted to `SearchSceneServiceHelp.removeDynamicFormControl`.
 */
package kd.hrmp.hrss.formplugin.web.search.scene;

import java.util.List;

import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.hrmp.hrss.business.domain.search.service.SearchSceneServiceHelp;

/**
 * 高级搜索方案列表插件
 *
 */
public final class SearchSceneList extends HRDataBaseList {

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs eve) {
        super.afterDoOperation(eve);
        AbstractOperate op = (AbstractOperate) eve.getSource();
        String operateKey = op.getOperateKey();
        if (HRStringUtils.equals(operateKey, "delete")) {
            // Only the schemes that the delete removed lose their controls; a blocked or failed
            // delete gives no key and leaves them all.
            List<Object> successPkIds = eve.getOperationResult().getSuccessPkIds();
            if (successPkIds.size() > 0) {
                SearchSceneServiceHelp.removeDynamicFormControl(successPkIds);
            }
        }
    }
}

/*
 * List plugin for advanced-search schemes. Before the delete operation runs, it collects the
 * primary keys of the selected rows and passes them to
 * `SearchSceneServiceHelp.removeDynamicFormControl`.
 */
package kd.hrmp.hrss.formplugin.web.search.scene;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.util.CollectionUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.hrmp.hrss.business.domain.search.service.SearchSceneServiceHelp;

/**
 * 高级搜索方案列表插件
 *
 */
public final class SearchSceneList extends HRDataBaseList {

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs eve) {
        super.beforeDoOperation(eve);
        AbstractOperate op = (AbstractOperate) eve.getSource();
        String operateKey = op.getOperateKey();
        if (HRStringUtils.equals(operateKey, "delete")) {
            ListSelectedRowCollection listSelectedData = eve.getListSelectedData();
            // An empty selection skips the call, and the delete proceeds through the normal
            // operation.
            if (CollectionUtils.isEmpty(listSelectedData)) {
                return;
            }
            // Collects one primary key per selected list row; for example, three selected schemes
            // give a three-element list.
            List<Object> successPkIds = listSelectedData.stream().map(ListSelectedRow::getPrimaryKeyValue)
                .collect(Collectors.toList());
            if (successPkIds.size() > 0) {
                // This call runs in `beforeDoOperation`, so it happens before the delete operation
                // itself executes.
                SearchSceneServiceHelp.removeDynamicFormControl(successPkIds);
            }
        }
    }
}

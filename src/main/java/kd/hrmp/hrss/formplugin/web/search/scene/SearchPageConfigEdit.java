/*
 * Keeps the advanced-search field definition in step with its chosen base data. When
 * `basedatafield` changes, its number and name are copied into the form's `number` and `name`.
 * Clearing the field leaves both values as they were.
 */
package kd.hrmp.hrss.formplugin.web.search.scene;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/**
 * 高级搜索字段定义
 *
 */
public final class SearchPageConfigEdit extends HRDataBaseEdit {


    @Override
    public void propertyChanged(PropertyChangedArgs propertyChangedArgs) {
        String fieldKey = propertyChangedArgs.getProperty().getName();
        if (HRStringUtils.equals("basedatafield", fieldKey)) {
            // Only the first change-set entry is read, so a single-row field change is assumed.
            DynamicObject baseDataField = (DynamicObject) propertyChangedArgs.getChangeSet()[0].getNewValue();
            if (baseDataField == null) {
                return;
            }
            this.setModelVal("number", baseDataField.getString("number"));
            this.setModelVal("name", baseDataField.getString("name"));
        }
    }

}

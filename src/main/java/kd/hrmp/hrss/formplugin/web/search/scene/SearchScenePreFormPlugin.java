/*
 * Builds the preview of a search scheme. It passes a three-entry map to the custom control
 * `customcontrolap`: a preview flag set to true, the scheme data from `searchSceneVO` and the
 * search settings from `searchSet`. Both values are taken unchanged from the form's show
 * parameters.
 */
package kd.hrmp.hrss.formplugin.web.search.scene;

import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.Map;

import kd.bos.ext.form.control.CustomControl;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;

/**
 * 高级搜索方案-预览
 *
 */
public final class SearchScenePreFormPlugin extends HRDynamicFormBasePlugin {

    @Override
    public void afterCreateNewData(EventObject evt) {
        Map<String, Object> customParam = Maps.newHashMapWithExpectedSize(3);
        customParam.put("cusParam_preview", true);
        customParam.put("cusParam_sceneList", this.getView().getFormShowParameter().getCustomParam("searchSceneVO"));
        customParam.put("cusParam_seaSetMap", this.getView().getFormShowParameter().getCustomParam("searchSet"));
        CustomControl customcontrol = this.getView().getControl("customcontrolap");
        customcontrol.setData(customParam);
    }
}

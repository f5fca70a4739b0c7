/*
 * Deletes the scene control records tied to given search scenes in one filtered delete, matching
 * hrss_scenecontrol rows by their scene field and deleting in batches of 100.
 */
package kd.hrmp.hrss.business.domain.search.service;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.DeleteServiceHelper;

/**
 * 高级搜索方案服务
 */
public final class SearchSceneServiceHelp {
    private static final String ENTITY_SCENE_CONTROL = "hrss_scenecontrol";
    private static final String FIELD_SCENE = "scene";
    private static final int BATCH_SIZE = 100;

    private SearchSceneServiceHelp() {
    }

    /**
     * 删除方案的动态表单控件
     *
     * @param sceneIds 方案id
     */
    public static void removeDynamicFormControl(List<Object> sceneIds) {
        // A single in filter matches every control whose scene id is in sceneIds, and BATCH_SIZE
        // goes to the delete helper as its batch size.
        DeleteServiceHelper.delete(ENTITY_SCENE_CONTROL, new QFilter[] {new QFilter(FIELD_SCENE, "in", sceneIds)},
            BATCH_SIZE);
    }
}

/*
 * Shows a field tree in `tv_fields` that is built from a serialized root node, and hands the
 * user's checked fields back to the caller. `afterBindData` deserializes the `labelTreeNodes`
 * parameter, adds the root and pre-checks every checkable descendant. On OK, the checked nodes are
 * returned under `labelReturn` only when the `isFields` parameter is true; the form then closes
 * either way.
 */
package kd.hrmp.hrss.formplugin.web.search.scene;

import com.google.common.collect.Maps;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.Control;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;

/**
 * @Description 查询字段选择
 */
public final class SearchLabelTreePlugin extends HRDynamicFormBasePlugin implements TreeNodeClickListener {

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        this.addClickListeners("btnok", "btncancel");
    }

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
    }


    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control ctlSource = (Control)evt.getSource();
        if ("btnok".equalsIgnoreCase(ctlSource.getKey())) {
            // 设置字段
            TreeView labelTreeView = getView().getControl("tv_fields");
            // The caller must supply `isFields`; when it is false, OK just closes the form and
            // returns no data.
            boolean isFields = (boolean)getView().getFormShowParameter().getCustomParam("isFields");
            HashMap<Object, Object> returnData = Maps.newHashMapWithExpectedSize(16);
            if (isFields) {
                // The tree state reports checked nodes as maps; when it gives null, an empty map
                // is still returned to the parent.
                List<Map<String, Object>> labelCheckedNodes = labelTreeView.getTreeState().getCheckedNodes();
                if (labelCheckedNodes != null) {
                    returnData.put("labelReturn", labelCheckedNodes);
                }
                this.getView().returnDataToParent(returnData);
            }
            this.getView().close();
        } else if ("btncancel".equalsIgnoreCase(ctlSource.getKey())) {
            this.getView().close();
        }
    }

    @Override
    public void afterBindData(EventObject event) {
        super.afterBindData(event);
        // The parameter is the JSON of a single root `TreeNode`; without it, the tree is left
        // empty.
        String labelTreeNodes = (String) this.getView().getFormShowParameter().getCustomParam("labelTreeNodes");
        if (HRStringUtils.isNotEmpty(labelTreeNodes)) {
            this.fillLabelTreeNodes(labelTreeNodes);
        }
    }

    private void fillLabelTreeNodes(String labelTreeNodes) {
        TreeNode rootNode = SerializationUtils.fromJsonString(labelTreeNodes, TreeNode.class);
        TreeView tree = this.getView().getControl("tv_fields");
        // The whole subtree is added through the root, and then checked state is applied node by
        // node.
        tree.addNode(rootNode);
        this.checkNode(rootNode, tree);
    }

    /**
     * Walks the tree depth-first and checks every checkable node below the root, so every
     * checkable node starts out checked. The root itself is never checked here.
     */
    private void checkNode(TreeNode parentNode, TreeView tree) {
        List<TreeNode> children = parentNode.getChildren();
        if (children != null) {
            for (TreeNode child : children) {
                if (child.isCheckable()) {
                    tree.checkNode(child);
                }
                this.checkNode(child, tree);
            }
        }
    }
}

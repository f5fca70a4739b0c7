/*
 * Stand-in of the host platform's tree view: its nodes and the checked ones.
 */
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.tree.TreeNode;

public class TreeView extends Control {
    private final List<TreeNode> nodes = new ArrayList<>();
    private final TreeState treeState = new TreeState();

    public TreeView(String key) {
        super(key);
    }

    public void addNode(TreeNode node) {
        nodes.add(node);
    }

    /** Checks a node: its fields, without its children, are kept as a checked node. */
    public void checkNode(TreeNode node) {
        Map<String, Object> checked = SerializationUtils.fromJsonString(SerializationUtils.toJsonString(node), Map.class);
        checked.remove("children");
        treeState.checkedNodes.add(checked);
    }

    public TreeState getTreeState() {
        return treeState;
    }

    /** Host side. */
    public List<TreeNode> getNodes() {
        return nodes;
    }

    /** The checked nodes of a tree. */
    public static class TreeState {
        private final List<Map<String, Object>> checkedNodes = new ArrayList<>();

        public List<Map<String, Object>> getCheckedNodes() {
            return checkedNodes;
        }
    }
}

/*
 * Stand-in of the host platform's tree node, read from JSON with id, text, parentid, checkable
 * and children.
 */
package kd.bos.entity.tree;

import java.util.List;

public class TreeNode {
    private String id;
    private String text;
    private String parentid;
    private boolean checkable;
    private List<TreeNode> children;

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean isCheckable() {
        return checkable;
    }
}

package com.zalbetia.mobile.model.units;

import com.zalbetia.mobile.model.filters.FilterItem;

/**
 * A node of the unit tree as returned by the "searchUnits" MAPI script. Nodes are identified by
 * their key alone.
 */
public class UnitTreeNode {

    /**
     * Kinds of node; MORE_AVAILABLE is the placeholder telling that more results can be paged in.
     */
    public enum NodeType {
        ROOT, UNIT_GROUP, CATEGORY, UNIT, MORE_AVAILABLE
    }

    private String key;
    private String title;
    /**
     * Titles of the node's ancestors, outermost first.
     */
    private String[] path;
    private NodeType type;

    /**
     * Only for Gson
     */
    public UnitTreeNode() {
    }

    public UnitTreeNode(String key, String title, String[] path, NodeType type) {
        this.key = key;
        this.title = title;
        this.path = path;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String[] getPath() {
        return path;
    }

    public NodeType getType() {
        return type;
    }

    /**
     * The node as a selectable item of the unit filter: same key and title, valid, top level.
     */
    public FilterItem toFilterItem() {
        return new FilterItem(key, title, true, 0);
    }

    @Override
    public boolean equals(Object o) {
        // A recent node equals the plain node with the same key.
        if (!(o instanceof UnitTreeNode)) return false;
        String otherKey = ((UnitTreeNode) o).key;
        return key == null ? otherKey == null : key.equals(otherKey);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}

package com.zalbetia.mobile.model.units;

/**
 * A unit the user selected recently, with how often it was selected. The natural order puts the
 * most used first.
 */
public class RecentUnitTreeNode extends UnitTreeNode implements Comparable<RecentUnitTreeNode> {

    private int usageCount;

    /**
     * Only for Gson
     */
    public RecentUnitTreeNode() {
    }

    private RecentUnitTreeNode(UnitTreeNode node, int usageCount) {
        super(node.getKey(), node.getTitle(), node.getPath(), node.getType());
        this.usageCount = usageCount;
    }

    public static RecentUnitTreeNode fromUnitTreeNodeAndCount(UnitTreeNode node, int usageCount) {
        return new RecentUnitTreeNode(node, usageCount);
    }

    public int getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    @Override
    public int compareTo(RecentUnitTreeNode other) {
        // Descending usage count; equal counts keep their order in a stable sort.
        return other.usageCount < usageCount ? -1 : (other.usageCount == usageCount ? 0 : 1);
    }
}

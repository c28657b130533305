/*
 * SegmentOptionsAdapter row kinds, split on whether selected items exist.
 */
package unnamed;

public enum SegmentItemKind {
	SELECTABLE, SELECTABLE_WITH_VALUES
}

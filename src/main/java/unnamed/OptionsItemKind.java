/*
 * Row kinds whose ordinals OptionsListAdapter uses as view types.
 */
package unnamed;

public enum OptionsItemKind {
	PLACEHOLDER, HEADER, SELECTABLE_HEADER, SELECTABLE
}

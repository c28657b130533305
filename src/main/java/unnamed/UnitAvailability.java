/*
 * Two-valued availability of a unit.
 */
package unnamed;

public enum UnitAvailability {
	available,
	missing
}

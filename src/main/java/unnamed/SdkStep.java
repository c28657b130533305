/*
 * Enum of SDK steps; INIT is its only constant.
 */
package unnamed;

public enum SdkStep {
    INIT
}

/*
 * The comparison RuleNumberOfAppSessions applies between the stored session count and its
 * threshold.
 */
package unnamed;

enum RuleCondition {
    equals,
    greaterThan,
    smallerThan,
}

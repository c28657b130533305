/*
 * Rule kinds named by a rule's type key; toString gives the JSON name that is matched
 * case-insensitively.
 */
package unnamed;

enum RuleType {
    criteriaGroup("criteriaGroup"),
    criteria("criteria");
    private final String name;

    private RuleType(String aName) {
        this.name = aName;
    }

    public String toString() {
        return this.name;
    }

}

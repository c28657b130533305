/*
 * Comparison operators a rule criterion can name; each constant's toString returns a JSON name
 * identical to the constant's own name.
 */
package unnamed;

enum Operator {
    equals("equals"),
    doesNotEqual("doesNotEqual"),
    contains("contains"),
    doesNotContain("doesNotContain"),
    notContains("notContains"),
    startsWith("startsWith"),
    endsWith("endsWith"),
    greaterThan("greaterThan"),
    smallerThan("smallerThan"),
    earlierThan("earlierThan"),
    laterThan("laterThan"),
    hasValue("hasValue");
    private final String name;

    private Operator(String aName) {
        this.name = aName;
    }

    public String toString() {
        return this.name;
    }

}

/*
 * Value kinds for rule data; toString returns the capitalized JSON name, such as "Text" for
 * ruleText.
 */
package unnamed;

enum ValueType {
    ruleText("Text"),
    ruleBoolean("Boolean"),
    ruleDatetime("Datetime"),
    ruleNumber("Number");

    private final String name;

    private ValueType(String aName) {
        this.name = aName;
    }

    public String toString() {
        return this.name;
    }

}

/*
 * Logical operators whose toString returns "AND" and "OR", the same text as the constant names.
 */
package unnamed;

enum LogicOperator {
    AND("AND"),
    OR("OR");

    private final String value;

    LogicOperator(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}

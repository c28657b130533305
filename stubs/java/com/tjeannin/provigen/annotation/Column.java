// Stand-in for ProviGen's @Column (part of the ProviGen stand-in: see ProviGenProvider): marks a
// String constant of a contract as a column (the constant's value is the column name) of the given
// SQLite type.
package com.tjeannin.provigen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String value();

    final class Type {
        public static final String INTEGER = "INTEGER";
        public static final String REAL = "REAL";
        public static final String TEXT = "TEXT";

        private Type() {
        }
    }
}

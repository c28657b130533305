// Stand-in for ProviGen's @ContentUri (part of the ProviGen stand-in: see ProviGenProvider): marks
// the Uri constant of a contract; its last path segment names the table.
package com.tjeannin.provigen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ContentUri {
}

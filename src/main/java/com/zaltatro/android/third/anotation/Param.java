/*
 * Marks a method parameter with a string name; the mark stays in the class file but is not kept at
 * run time.
 */
package com.zaltatro.android.third.anotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.PARAMETER)
public @interface Param {
    /**
     * The name given to the marked parameter.
     */
    String value();
}

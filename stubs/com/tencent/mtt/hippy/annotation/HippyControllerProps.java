// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): marks a view-controller
// setter of one property, with the property's type and default.
package com.tencent.mtt.hippy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HippyControllerProps {
    String BOOLEAN = "boolean";
    String NUMBER = "number";
    String STRING = "string";
    String MAP = "map";

    String name();

    String defaultType() default "";

    String defaultString() default "";

    double defaultNumber() default 0;

    boolean defaultBoolean() default false;
}

package com.zaltatro.common.dialog.control;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The authority of a dialog class in the dialog queue: a dialog of higher authority goes before
 * and above one of lower. Read at run time; a dialog class without it has authority 100.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DialogAuthorityAnnotation {
    float authority();
}

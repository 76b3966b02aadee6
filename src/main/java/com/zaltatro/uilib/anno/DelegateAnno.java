package com.zaltatro.uilib.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a view delegate with the name of the view interface it serves. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DelegateAnno {
    String targetView();
}

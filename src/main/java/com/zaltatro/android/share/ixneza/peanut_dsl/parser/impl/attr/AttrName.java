package com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the peanut DSL attribute (a key of a template node) that fills the annotated field of an
 * attribute holder such as app.peanut.view.ViewAttrs; kept at run time so the fields can be
 * matched to the node's keys by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AttrName {
    String value();
}

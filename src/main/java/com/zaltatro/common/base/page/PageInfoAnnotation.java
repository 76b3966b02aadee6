package com.zaltatro.common.base.page;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The page id of a screen class. Read at run time by reflection (PageEvent.getPageId), so it is
 * kept in the class file.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageInfoAnnotation {
    int id();
}

/*
 * Source-only annotation that groups three int type constants, numbered 1 to 3.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GrayExposeTask$GrayExposeType {

    int TYPE1 = 1;
    int TYPE2 = 2;
    int TYPE3 = 3;
}

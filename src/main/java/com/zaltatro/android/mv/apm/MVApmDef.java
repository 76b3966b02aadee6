/*
 * Defines a source-only annotation for use on other annotation types; its value lists MvApmRecord
 * subclasses and defaults to an empty array.
 */
package com.zaltatro.android.mv.apm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.apm4.MvApmRecord;

import sdk.SdkMark;

/**
 * 描述： MV 采集需要的数据类型
 *
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.ANNOTATION_TYPE)
@SdkMark(code = 0x0202)
public @interface MVApmDef {

    Class<? extends MvApmRecord>[] value() default {};
}

package com.zaltatro.common.useraccount.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds a mobile operator type (lint only; nothing reads it at run time).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MobileOperatorType {
}

/*
 * Int constants for navigation bar actions; IntDef with source retention lets lint restrict
 * annotated ints to these three values, and nothing of it is kept at runtime.
 */
package com.zaltatro.common.base;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({INavigationBarActionType.TYPE_NONE, INavigationBarActionType.TYPE_KEEP_LIGHT,
        INavigationBarActionType.TYPE_KEEP_DARK})
@Retention(RetentionPolicy.SOURCE)
public @interface INavigationBarActionType {
    /**
     * 无定制动作
     */
    public static final int TYPE_NONE = 0;


    /**
     * 保持浅色
     */
    public static final int TYPE_KEEP_LIGHT = 1;


    /**
     * 保持深色
     */
    public static final int TYPE_KEEP_DARK = 2;
}

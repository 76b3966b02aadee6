/*
 * Runtime-retained annotation that groups the int detach-type codes. UNDEFINED is 0, and
 * OnPlayComplete through OnInfo take 1 to 9, each value used once. It declares no elements.
 */
package com.zaltatro.fanxing.allinone.base.fastream.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FAStreamDetachEvent$DetachType {
    public static final int OnBeginRetry = 3;
    public static final int OnDetectNewLayout = 6;
    public static final int OnEndRetry = 4;
    public static final int OnFreeTypeResult = 2;
    public static final int OnInfo = 9;
    public static final int OnPlayComplete = 1;
    public static final int OnPrepared = 5;
    public static final int OnRender = 7;
    public static final int OnRenderFinish = 8;
    public static final int UNDEFINED = 0;
}

/*
 * Runtime-retained annotation that groups the int parameter codes PARAM_SET_VOLUME = 1 through
 * PARAM_SET_PLAY_DELAY = 6. PARAM_UNKNOWN = -1 lies outside that range.
 */
package com.zaltatro.fanxing.allinone.base.fastream.service.stream;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FAStreamPullService$PullServiceInnerMessageParam$ParamType {
    public static final int PARAM_SET_AV_MODE = 3;
    public static final int PARAM_SET_INFO_FILTER = 5;
    public static final int PARAM_SET_PLAY_DELAY = 6;
    public static final int PARAM_SET_RTMP_TIMEOUT = 4;
    public static final int PARAM_SET_SOUND_MODE = 2;
    public static final int PARAM_SET_VOLUME = 1;
    public static final int PARAM_UNKNOWN = -1;
}

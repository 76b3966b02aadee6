/*
 * Runtime-retained annotation that groups the int statistic type codes, from TYPE_SET_DATA_SOURCE
 * = 1 through TYPE_IPV6_STATUS = 9, each value used once. It declares no elements.
 */
package com.zaltatro.fanxing.allinone.base.fastream.service.collect.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface VideoCoreStatisticCache$VideoCoreStatisticType {
    public static final int TYPE_BLOCK_MSG = 7;
    public static final int TYPE_CON_SERVER = 3;
    public static final int TYPE_DNS_ADDRESSLIST = 8;
    public static final int TYPE_ERROR = 6;
    public static final int TYPE_FRAME_INFO = 5;
    public static final int TYPE_IPV6_STATUS = 9;
    public static final int TYPE_PARSE_IP = 2;
    public static final int TYPE_RENDER = 4;
    public static final int TYPE_SET_DATA_SOURCE = 1;
}

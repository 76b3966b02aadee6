package com.zaltatro.fanxing.allinone.base.fastream.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds a stream's client type (FAStreamRoomStatus.clientType, -1 when unknown).
 * The type values are not in the tree; nothing checks them.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StreamClientType {
}

/*
 * Source-only int constants for a room-creation mode: -1 DEFAULT, 0 AUTO, 1 BY_USER.
 */
package com.zaltatro.android.welberex.entity.others;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WelbeRexCreateRoomEntity$CreateMode {
    int DEFAULT = -1, AUTO = 0, BY_USER = 1;
}

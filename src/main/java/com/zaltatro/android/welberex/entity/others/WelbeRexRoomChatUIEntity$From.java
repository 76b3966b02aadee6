/*
 * Source-only int constants 1, 2 and 3 that tag chat entries as Send, Receive or History.
 */
package com.zaltatro.android.welberex.entity.others;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WelbeRexRoomChatUIEntity$From {
    int Send = 1, Receive = 2, History = 3;
}

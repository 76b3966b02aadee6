/*
 * Source-only annotation grouping the int codes 0 to 19 for room system message types, so int
 * fields or parameters can be marked with it. Members of an annotation type are implicitly public
 * static final. SOURCE retention means its uses are discarded at compile time.
 */
package com.zaltatro.android.welberex.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WelbeRexRoomConfig$SysMsgType {
    static final int TYPE_NONE = 0;
    static final int TYPE_CREATE_PUBLIC_ROOM = 1;
    static final int TYPE_CREATE_PRIVATE_ROOM = 2;
    static final int TYPE_INVITE = 3;
    static final int TYPE_SWITCH_ROOM_PUBLIC = 4;
    static final int TYPE_SWITCH_ROOM_PRIVATE = 5;
    static final int TYPE_SWITCH_BOTH_TO_MULTI = 6;
    static final int TYPE_SWITCH_ROOMOWNER = 7;
    static final int TYPE_AUTO_CREATE = 8;
    static final int TYPE_AUTO_CREATE_INVITE = 9;
    static final int TYPE_ENTER_ROOM_WELCOME = 10;
    static final int TYPE_ENTER_ROOM_WELCOME_BOTH = 11;
    static final int TYPE_ENTER_ROOM_SUC = 12;
    static final int TYPE_COLLECT_SONG = 13;
    static final int TYPE_VOICE_CHAT_DISABLE = 14;
    static final int TYPE_ENTER_MULTI_ROOM_OWNER_TIPS = 15;
    static final int TYPE_FOLLOW_BACK = 16;
    static final int TYPE_TIMER_STOP = 17;
    static final int TYPE_GIFT = 18;
    static final int TYPE_DRESS = 19;
}

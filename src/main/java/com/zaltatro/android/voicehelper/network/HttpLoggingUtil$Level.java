/*
 * Defines int logging levels NONE through BODY as 0 to 3; the annotation is kept in source only.
 */
package com.zaltatro.android.voicehelper.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE) public @interface HttpLoggingUtil$Level {
    int NONE = 0;
    int BASIC = 1;
    int HEADERS = 2;
    int BODY = 3;
}

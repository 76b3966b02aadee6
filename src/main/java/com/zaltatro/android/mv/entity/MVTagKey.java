/*
 * Defines a source-only annotation that holds three int tag-key constants, numbered one to three.
 */
package com.zaltatro.android.mv.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MVTagKey {
    int ONE_REC_ONE_SONG = 1;
    int RANK_SONG = 2; //排名歌曲
    int AUTHED_FREE_OR_BUY = 3; // 已授权免流或已购mv
}

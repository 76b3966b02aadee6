/*
 * Decodes a per-song restriction string into six yes/no checks. limitAct holds one character per
 * action, in the order tone change, comment, barrage, share, first review, history review, and a
 * '1' at a position means prohibited. Each public check lazily decodes its position through
 * getProhibitAct and caches the result in its Integer field.
 */
package com.zaltatro.dto.sing.song.songs;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.StringUtils2;

public class SongRestrictionsConfig {

    /**
     * 禁止
     */
    public static final int PROHIBIT = 1;
    /**
     * 默认
     */
    public static final int DEFAULT = 0;

    private int songId;
    public String limitAct;

    private Integer prohibitUpDownTone;
    private Integer prohibitComment;
    private Integer prohibitBarrage;
    private Integer prohibitShare;
    private Integer prohibitFirstReview;
    private Integer prohibitHistoryReview;
    private static final int MAX_LIMIT_ACT = 6;
    private static final String STR_PROHIBIT = "1";


    /**
     * 按照顺序，0-禁变调，1-禁评论，2-禁弹幕，3-禁分享，4-禁首唱，5-禁历史版本
     *
     * @return - int
     */
    @Nullable
    private Integer getProhibitAct(int index) {
        // Needs all six characters: an index of 6 or more, or a missing or shorter string, yields
        // null rather than a flag. For example, "0100" gives null at every index, while "010000"
        // gives PROHIBIT only at index 1. A negative index is not guarded and makes substring
        // throw.
        if (index >= MAX_LIMIT_ACT) {
            return null;
        }

        if (StringUtils2.isEmpty(limitAct) || limitAct.length() < MAX_LIMIT_ACT) {
            return null;
        }

        String substring = limitAct.substring(index, index + 1);

        return STR_PROHIBIT.equals(substring) ? PROHIBIT : DEFAULT;
    }

    public String getLimitAct() {
        return limitAct;
    }

    public void setLimitAct(String limitAct) {
        this.limitAct = limitAct;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public boolean isProhibitUpDownTone() {
        // A null from getProhibitAct is not cached, so it is recomputed on every call and reads as
        // false. Once a 0 or 1 is cached, it is kept even if limitAct is later replaced.
        if (prohibitUpDownTone == null) {
            prohibitUpDownTone = getProhibitAct(0);
        }
        return (prohibitUpDownTone != null && prohibitUpDownTone == PROHIBIT);
    }

    public boolean isProhibitComment() {
        if (prohibitComment == null) {
            prohibitComment = getProhibitAct(1);
        }
        return (prohibitComment != null && prohibitComment == PROHIBIT);
    }

    public boolean isProhibitBarrage() {
        if (prohibitBarrage == null) {
            prohibitBarrage = getProhibitAct(2);
        }
        return (prohibitBarrage != null && prohibitBarrage == PROHIBIT);
    }

    public boolean isProhibitShare() {
        if (prohibitShare == null) {
            prohibitShare = getProhibitAct(3);
        }
        return (prohibitShare != null && prohibitShare == PROHIBIT);
    }

    //禁首唱
    public boolean isLimitFirstReview() {
        if (prohibitFirstReview == null) {
            prohibitFirstReview = getProhibitAct(4);
        }
        return (prohibitFirstReview != null && prohibitFirstReview == PROHIBIT);
    }

    //禁历史版本
    public boolean isLimitHistoryReview() {
        if (prohibitHistoryReview == null) {
            prohibitHistoryReview = getProhibitAct(5);
        }
        return (prohibitHistoryReview != null && prohibitHistoryReview == PROHIBIT);
    }
}

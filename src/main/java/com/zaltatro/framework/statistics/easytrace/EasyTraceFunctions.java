package com.zaltatro.framework.statistics.easytrace;

/**
 * Shared easytrace trace points (see EasyTraceEvent) for the lost-songs check
 * (LoseMusicStatisticsUtils): the collected songs or the favourite list found empty while the
 * cached counts still hold songs. Each takes an id of its own from the 12000 block, which keeps
 * every point apart from the other holders' blocks.
 */
public class EasyTraceFunctions {
    /** The collected songs were lost (svar1 = check stage, ivar1/ivar2 = details, db install time). */
    public static final EasyTraceEvent LOSE_COLLECT_MUSIC_NEW = new EasyTraceEvent(12001, "", "", "");
    /** The favourite list's songs were lost (svar3 = database count, cached count). */
    public static final EasyTraceEvent LOSE_MY_FAV_MUSIC_NEW = new EasyTraceEvent(12002, "", "", "");
}

package com.zaltatro.framework.share.entity;

/**
 * Share data of the singer chart. The chart's update time travels in singerName (reported as a
 * number when a singer chart is shared).
 */
public class SingerList {
    private String singerName;

    public String getSingerName() {
        return singerName;
    }
}

package com.zaltatro.shortvideo.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

/**
 * Answer of the short-video share covers request (SvCCCommonProtocol.getCCCoverEntity): code 0 is
 * success, data holds one entry a requested video.
 */
public class CCCoverEntity implements PtcBaseEntity {
    public int code;
    public List<DataBean> data;

    /** The covers of one video and the interval (in seconds) each cover stands for. */
    public static class DataBean implements PtcBaseEntity {
        public float interval;
        public List<String> covers;
    }
}

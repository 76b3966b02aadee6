package com.zaltatro.framework.share.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * Song milestone answer of the share service (ShareProtocol.fetchMelistoneData). Each section
 * the service left out stays null.
 */
public class ShareMelistoneData implements PtcBaseEntity {

    public static class DataBean implements PtcBaseEntity {
        /** Milestone counts of the song (plays, collects...). */
        public ShareMelistone milestone;
        /** Accumulated counts of the song. */
        public ShareMelistone accumulate;
        /** Album sales and rank of the song's album. */
        public ShareMelistone album;
    }
}

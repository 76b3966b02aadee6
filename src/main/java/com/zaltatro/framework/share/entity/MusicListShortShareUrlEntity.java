package com.zaltatro.framework.share.entity;

/**
 * The short share url of a playlist, with the tip to show after sharing.
 */
public class MusicListShortShareUrlEntity {
    private String url;
    private String success_tip;

    public String getUrl() {
        return url;
    }

    public String getSuccess_tip() {
        return success_tip;
    }
}
